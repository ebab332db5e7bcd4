/*
 * Robolectric tests of plan checkout. open() builds PaymentActivity with a plan as the plan list
 * hands it on, and a coupon request can lower the shown price. The pay button runs Razorpay's
 * Checkout, whose answer a test queues with answerNextOpenPaidForTest before clicking. A paid
 * checkout is saved to the backend and checked through LmsServer.records; a dialog then shows and
 * the app moves to MainActivity. A save that fails is retried from an alert once the backend is
 * started again.
 */
package com.telravio.aalimlms.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.developer.kalert.KAlertDialog;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;
import com.sun.net.httpserver.HttpServer;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;
import com.telravio.aalimlms.plan.ModelRecycler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

public class PaymentActivityTest extends ServerTest {

    /** Ayesha's "Full Year" plan of course 101 as PlanListActivity hands it on ("dma"). */
    private PaymentActivity open() {
        signIn(1, "tok-ayesha-0001", 1);
        // commit() writes at once, unlike apply(), so the course id is stored before the activity
        // is built.
        context().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).edit()
                .putInt("mycourseID", 101).commit();
        // The fields copy what the plans handler returns for this plan. The amounts are strings
        // because that handler turns every plan field into a string.
        ModelRecycler plan = new ModelRecycler();
        plan.setUser_phone("5550100101");
        plan.setUser_email("ayesha@student.example");
        plan.setRazor_pay_api_key("rzp_test_standin");
        plan.setPackage_id("1");
        plan.setPackage_name("Full Year");
        plan.setPayable_amount("1499");
        plan.setTotal_amount("2999");
        plan.setPackage_discount("50");
        plan.setPackage_remarks("All subjects for one year");
        plan.setPackage_type("1");
        plan.setCourse_id("101");
        Intent intent = new Intent(context(), PaymentActivity.class).putExtra("dma", plan);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static String text(PaymentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void applyCoupon(PaymentActivity a, String code) {
        ((EditText) a.findViewById(R.id.et_apply_coupon_course)).setText(code);
        // Clearing the toast record first makes getTextOfLatestToast null until this click shows a
        // toast, so callers can wait for a non-null value.
        ShadowToast.reset();
        a.findViewById(R.id.btn_apply_coupon_course).performClick();
    }

    @Test
    public void couponLowersThePriceAndAPaidCheckoutIsRecorded() {
        PaymentActivity activity = open();
        assertEquals("₹ 1499", text(activity, R.id.tv_pay_amount_course));
        applyCoupon(activity, "WELCOME10");
        waitFor(() -> activity.findViewById(R.id.tv_coupon_status_course).getVisibility() == View.VISIBLE);
        // The coupon handler computes offer_price = price - price * discount / 100 in integer
        // arithmetic: 1499 - 14990 / 100 = 1499 - 149 = 1350.
        assertEquals("₹ 1350", text(activity, R.id.tv_pay_amount_course));
        assertTrue(text(activity, R.id.tv_coupon_status_course).contains("You saved 10%"));

        // Queued before the click, so this opening of the checkout reports a payment with this id.
        Checkout.answerNextOpenPaidForTest("pay_test_0001");
        activity.findViewById(R.id.btn_pay_course).performClick();
        // The "please wait" dialog, then the server's answer brings the success dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        JsonObject pay = LmsServer.records("payments").get(0).getAsJsonObject();
        assertEquals(1, pay.get("user_id").getAsInt());
        assertEquals(1, pay.get("package_id").getAsInt());
        // coupon_id 1 is the coupon applied above; savePayment stores 0 when no known coupon is
        // sent.
        assertEquals(1, pay.get("coupon_id").getAsInt());
        assertEquals("pay_test_0001", pay.get("razorpayPaymentID").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof KAlertDialog);

        // The move to MainActivity is checked only after the main looper has advanced one second,
        // so it is not expected at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("sign", home.getStringExtra("sign"));
    }

    @Test
    public void aPaymentTheServerFailsToSaveIsSavedOnRetry() throws IOException {
        PaymentActivity activity = open();
        Checkout.answerNextOpenPaidForTest("pay_test_0002");
        // The first save goes to a server answering 500. It is stopped in finally, so it is shut
        // down even when waitFor throws.
        HttpServer down = failingServer(500);
        try {
            activity.findViewById(R.id.btn_pay_course).performClick();
            // The failed save shows an alert whose positive button retries the save.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            down.stop(0);
        }
        // A backend is started again from the seed file before the retry. Exactly one payment row
        // afterwards shows the payment was saved once.
        LmsServer.start(0, "stubs/backend/seed.json");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> LmsServer.records("payments").size() == 1);
        assertEquals("pay_test_0002", LmsServer.records("payments").get(0).getAsJsonObject().get("razorpayPaymentID").getAsString());
    }

    @Test
    public void unpaidCheckoutRecordsNothing() {
        PaymentActivity activity = open();
        activity.findViewById(R.id.btn_pay_course).performClick();
        // No paid answer is queued, so after two seconds of main-looper time the test expects
        // nothing saved and no screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, LmsServer.records("payments").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyOrUnknownCouponsAreRefused() {
        PaymentActivity activity = open();
        // The empty code's toast is read with no wait, so it must be refused before any request is
        // sent.
        applyCoupon(activity, "");
        assertEquals("Enter a valid coupon code", ShadowToast.getTextOfLatestToast());
        applyCoupon(activity, "NOPE");
        // The unknown code needs the backend's answer, valid "0", so its toast is awaited.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Coupon Not valid..", ShadowToast.getTextOfLatestToast());
        assertEquals("₹ 1499", text(activity, R.id.tv_pay_amount_course));
        // A refused coupon leaves the price as it was and keeps the savings line hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_coupon_status_course).getVisibility());
    }
}
