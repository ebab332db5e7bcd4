/*
 * Checks the wishlist tab of MainActivity. It opens the tab through NotiFragmentTest.tab after
 * storing a session with signIn. A wishlisted course row must open CourseDetailsActivity. A user
 * with an empty list gets a toast. Once userValidity is removed, the tab shows a sign-in
 * placeholder whose button opens SignInActivity.
 */
package com.telravio.aalimlms.Fragments;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.row;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.screen;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.startedBy;
import static com.telravio.aalimlms.Fragments.NotiFragmentTest.tab;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telravio.aalimlms.Activities.CourseDetailsActivity;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WishlistFragmentTest extends ServerTest {

    @Test
    public void wishlistedCoursesOpenTheirDetails() {
        signIn(1, "tok-ayesha-0001", 0);
        MainActivity a = tab(R.id.navigation_wishlist);
        View list = a.findViewById(R.id.recyclerViewForWishlist);
        // The list fills from a server reply, so the test waits for the row before clicking it.
        waitFor(() -> find(list, "Class 9 Foundation") != null);
        assertEquals(CourseDetailsActivity.class.getName(),
                screen(startedBy(a, () -> row(list, "Class 9 Foundation").performClick())));
    }

    @Test
    public void emptyOrSignedOutWishlist() {
        signIn(2, "tok-bilal-0002", 0);
        tab(R.id.navigation_wishlist);
        // For this user the list comes back empty, and the only sign of that is the toast text,
        // which is matched exactly, two dots included.
        waitFor(() -> "Your wishlist is empty..".equals(ShadowToast.getTextOfLatestToast()));

        signIn(2, "tok-bilal-0002", 0);
        // Keeps the token and id but drops userValidity; that alone must make the tab treat the
        // user as signed out.
        context().getSharedPreferences(com.telravio.aalimlms.Utils.Helpers.SHARED_PREF, 0).edit().remove("userValidity").commit();
        MainActivity out = tab(R.id.navigation_wishlist);
        assertEquals(View.VISIBLE, out.findViewById(R.id.signInPlaceHolder).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.myWishlistView).getVisibility());
        assertEquals(SignInActivity.class.getName(),
                screen(startedBy(out, () -> out.findViewById(R.id.signInButton).performClick())));
    }
}
