/*
 * Covers both outcomes of NotiListActivity in one test. With a session and course 102 stored, the
 * list shows one notification but not another, and the back control finishes the screen. After
 * signing in again with a token the server does not know, a fresh screen finishes itself and shows
 * a toast. find comes from DashFragmentTest and looks up a view by its text.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NotiListActivityTest extends ServerTest {

    @Test
    public void listsTheCourseNotificationsOrClosesWhenThereAreNone() {
        signIn(2, "tok-bilal-0002", 0);
        // Mode 0 is the value of Context.MODE_PRIVATE.
        context().getSharedPreferences(Helpers.SHARED_mycourse, 0).edit().putInt("mycourseID", 102).commit();
        NotiListActivity a = Robolectric.buildActivity(NotiListActivity.class).setup().get();
        View list = a.findViewById(R.id.recyclerViewForNotifications);
        // The search runs inside the recycler view only, so only list rows can satisfy it.
        waitFor(() -> find(list, "New notes") != null);
        // The absence is checked after the wait, so it reflects the loaded list and not one that
        // is still empty while loading.
        assertNull(find(list, "Mock test on Friday"));
        // The back control is found by its string resource text, so the test follows the app's
        // wording.
        find(a.getWindow().getDecorView(), a.getString(R.string.back)).performClick();
        assertTrue(a.isFinishing());

        // This second signIn replaces the session before a new screen is built.
        signIn(2, "tok-unknown", 0); // the server lists nothing for it
        NotiListActivity none = Robolectric.buildActivity(NotiListActivity.class).setup().get();
        // The screen closes itself once the empty answer arrives, so the test waits for that
        // before reading the toast.
        waitFor(none::isFinishing);
        assertEquals("No notifications..", ShadowToast.getTextOfLatestToast());
    }
}
