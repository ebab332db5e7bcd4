/*
 * Checks the notifications tab of MainActivity. The tab helper builds the activity, selects a
 * bottom tab and runs the queued main-looper work, and WishlistFragmentTest reuses it. One test
 * stores a session and a chosen course, then expects both general and course notices. The other
 * opens the tab with no session and expects the sign-in screen to start.
 */
package com.telravio.aalimlms.Fragments;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotiFragmentTest extends ServerTest {

    /** MainActivity with this bottom tab chosen. */
    static MainActivity tab(int item) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        // Runs the fragment work that the tab change posted, so the chosen tab's views exist when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsTheCourseAndGeneralNotifications() {
        signIn(1, "tok-ayesha-0001", 0);
        // Stores course 101 as the chosen course; with it, "New notes" must be absent from the
        // list.
        context().getSharedPreferences(Helpers.SHARED_mycourse, 0).edit().putInt("mycourseID", 101).commit();
        MainActivity a = tab(R.id.navigation_notification);
        View list = a.findViewById(R.id.recyclerViewForNotifications);
        waitFor(() -> find(list, "Welcome") != null);
        assertNotNull(find(list, "Mathematics mock test, 10 am."));
        assertNull(find(list, "New notes"));
    }

    @Test
    public void signedOutGoesToSignIn() {
        // No session is stored here, so opening the tab sends the user to SignInActivity.
        MainActivity a = tab(R.id.navigation_notification);
        assertEquals(SignInActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
    }
}
