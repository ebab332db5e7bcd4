/*
 * Robolectric tests of the plan list. open() stores the current course in the app's shared
 * preferences and builds the screen, which loads that course's plans from the backend. A card
 * opens PaymentActivity with the plan as a serializable extra. The public static pull helper
 * imitates a pull-to-refresh and is also used by ChatHomeActivityTest.
 */
package com.telravio.aalimlms.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.payment.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PlanListActivityTest extends ServerTest {

    /** As a locked lesson opens it: extras the screen does not read, the course from the dashboard. */
    static PlanListActivity open(int courseId) {
        context().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).edit()
                .putInt("mycourseID", courseId).commit();
        Intent intent = new Intent(context(), PlanListActivity.class)
                .putExtra("videoID", "503").putExtra("videoTitle", "Irrational Numbers");
        return Robolectric.buildActivity(PlanListActivity.class, intent).setup().get();
    }

    @Test
    public void plansOfTheCourseShowAndATapOpensPayment() {
        signIn(1, "tok-ayesha-0001", 1);
        PlanListActivity activity = open(101);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The plans handler lists only the course's plans the user has not paid for; two are
        // expected here.
        waitFor(() -> recycler.getChildCount() == 2);
        View card = recycler.getChildAt(0);
        assertEquals("Full Year", ((TextView) card.findViewById(R.id.package_name)).getText().toString());
        // Amounts arrive from the handler as strings, and the card adds the rupee sign in front.
        assertEquals("₹ 1499", ((TextView) card.findViewById(R.id.payable_amount)).getText().toString());
        assertEquals("₹ 2999", ((TextView) card.findViewById(R.id.total_amount)).getText().toString());

        card.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        ModelRecycler plan = (ModelRecycler) pay.getSerializableExtra("dma");
        assertEquals("1", plan.getPackage_id());
        // The API key and phone sit at the top of the plans answer, not inside each plan. The list
        // screen therefore has to copy them into each ModelRecycler.
        assertEquals("rzp_test_standin", plan.getRazor_pay_api_key());
        assertEquals("5550100101", plan.getUser_phone());
    }

    @Test
    public void signedOutClosesWithAMessage() {
        // No signIn is done. Without a known token plans_by_auth_token answers 401, and the screen
        // is expected to toast and finish.
        PlanListActivity activity = open(101);
        waitFor(activity::isFinishing);
        assertEquals("No data fetched..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingOfflineStopsTheSpinner() throws Exception {
        signIn(1, "tok-ayesha-0001", 1);
        PlanListActivity activity = open(101);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        waitFor(() -> recycler.getChildCount() == 2);
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl);
        pull(srl);
        assertEquals("Please connect to Network", ShadowToast.getTextOfLatestToast());
        assertFalse(srl.isRefreshing());
        // The two cards already shown stay in place when the offline pull is refused.
        assertTrue(recycler.getChildCount() == 2);
    }

    /** What a pull-down does: the layout shows its spinner and tells its listener. */
    public static void pull(SwipeRefreshLayout srl) throws Exception {
        // SwipeRefreshLayout keeps its listener in this private field. Reflection is needed
        // because setRefreshing(true) shows the spinner without calling the listener.
        // getDeclaredField throws NoSuchFieldException if the field has another name.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner goes on first and onRefresh runs after it, as in a real pull. The listener
        // can then turn the spinner off, and callers check isRefreshing afterwards.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }
}
