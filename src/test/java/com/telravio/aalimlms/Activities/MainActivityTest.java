/*
 * Checks the home screen's bottom navigation and its startup extras. Each tab must put its
 * fragment in the home frame. The first tab depends on the signed-in role, and the cancel and
 * update extras close the screen, opening the store page only when update is also present.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telravio.aalimlms.Fragments.AccountFragment;
import com.telravio.aalimlms.Fragments.CourseFragment;
import com.telravio.aalimlms.Fragments.DashFragment;
import com.telravio.aalimlms.Fragments.DashFragment_t;
import com.telravio.aalimlms.Fragments.NotiFragment;
import com.telravio.aalimlms.Fragments.WishlistFragment;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {

    /**
     * Returns the fragment in the home frame after choosing a tab. Item 0 chooses nothing and
     * reads the fragment shown at start.
     */
    private static Fragment tab(MainActivity activity, int item) {
        if (item != 0) ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        // Idling the main looper lets the pending fragment transaction commit before the frame is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.homePageFrameLayout);
    }

    @Test
    public void tabsShowTheirScreensAndMyCourseFollowsTheRole() {
        // Signs in with the last argument 0; with 1, used below, the first tab shows
        // DashFragment_t instead of CourseFragment.
        signIn(2, "tok-bilal-0002", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(activity, 0) instanceof CourseFragment);
        assertTrue(tab(activity, R.id.navigation_my_course) instanceof DashFragment);
        assertTrue(tab(activity, R.id.navigation_wishlist) instanceof WishlistFragment);
        assertTrue(tab(activity, R.id.navigation_notification) instanceof NotiFragment);
        assertTrue(tab(activity, R.id.navigation_account) instanceof AccountFragment);

        signIn(3, "tok-fathima-0003", 1);
        // The second screen starts with the sign extra set to "watch" and the signed-in user
        // changed to role 1.
        Intent watch = new Intent(context(), MainActivity.class).putExtra("sign", "watch");
        MainActivity teacher = Robolectric.buildActivity(MainActivity.class, watch).setup().get();
        assertTrue(tab(teacher, 0) instanceof DashFragment_t);
    }

    @Test
    public void forcedUpdateOpensTheStoreOrJustCloses() {
        // With both extras the screen starts a view of the app's store page and finishes.
        Intent update = new Intent(context(), MainActivity.class).putExtra("cancel", "cancel").putExtra("update", "update");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, update).setup().get();
        assertEquals("https://play.google.com/store/apps/details?id=com.telravio.aalimlms",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        Intent cancel = new Intent(context(), MainActivity.class).putExtra("cancel", "cancel");
        // With cancel alone nothing is started, but the screen still finishes.
        MainActivity closed = Robolectric.buildActivity(MainActivity.class, cancel).setup().get();
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertTrue(closed.isFinishing());
    }
}
