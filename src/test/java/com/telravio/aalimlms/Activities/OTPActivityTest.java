/*
 * Tests OTPActivity after reaching it the same way the app does. otpScreen types a number into
 * SignInActivity and waits for the intent it starts, so the server has already issued a code
 * before OTPActivity is built from that intent. The first test checks that an empty code and a
 * wrong code both leave the user signed out, and that resend queues a second message. The second
 * test sends an SMS Retriever consent broadcast, answers the consent screen it starts, and checks
 * that the field receives only the digits.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OTPActivityTest extends ServerTest {

    /** OTPActivity as SignInActivity opens it for Bilal's number. */
    private static OTPActivity otpScreen() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.phoneForLogin)).setText("5550100102");
        // The method is called directly with null as its View argument instead of through a button
        // click.
        signIn.login_with_phone(null);
        // peek leaves the intent queued so the next line can take it.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(OTPActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
    }

    @Test
    public void emptyOrWrongCodeKeepsTheScreenAndResendSendsAnother() {
        OTPActivity activity = otpScreen();
        EditText code = activity.findViewById(R.id.et_otp);
        // The empty-code toast is asserted without waiting, so the refusal happens on the click
        // itself.
        activity.findViewById(R.id.btn_verify).performClick();
        assertEquals("Enter the code", ShadowToast.getTextOfLatestToast());

        // Picks a code that must differ from the one the server last sent: 111111 if that was
        // 000000, otherwise 000000.
        code.setText(LmsServer.lastOtp("5550100102").equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> "Wrong code..".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the wrong code started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Still not signed in.
        assertEquals(0, context().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                .getInt("userValidity", 0));

        activity.findViewById(R.id.btn_resend).performClick();
        waitFor(() -> "Code sent again".equals(ShadowToast.getTextOfLatestToast()));
        // The outbox holds the first send from otpScreen plus the resend, so its size is 2 and
        // index 1 is the resend.
        assertEquals(2, LmsServer.outbox().size());
        assertEquals("5550100102", LmsServer.outbox().get(1).phone);
    }

    @Test
    public void smsConsentPutsTheCodeInTheField() {
        OTPActivity activity = otpScreen();
        Intent consent = new Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT");
        // The broadcast carries a SUCCESS status and the consent intent, and the activity is
        // expected to start that consent intent.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage("com.telravio.aalimlms")
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent);
        shadowOf(activity.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION);
        activity.sendBroadcast(sms);
        // Waiting on the started intent shows that the receiver handled the broadcast.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(consent.getAction(), started.getAction());

        // receiveResult hands the result for the started consent intent back to the activity as if
        // the user had agreed. The message is a full SMS sentence.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your AalimLMS code is 482913."));
        // The field holds only the six digits, so the activity pulled the code out of the
        // sentence.
        assertEquals("482913", ((EditText) activity.findViewById(R.id.et_otp)).getText().toString());
    }
}
