package com.telravio.aalimlms.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WishlistFragmentTest extends ServerTest {

    private static MainActivity wishlistTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_wishlist);
        waitFor(() -> main.findViewById(R.id.recyclerViewForWishlist) != null);
        return main;
    }

    @Test
    public void signedInShowsTheWishedCourses() {
        signIn(1, "tok-ayesha-0001", 0);
        MainActivity main = wishlistTab();
        RecyclerView list = main.findViewById(R.id.recyclerViewForWishlist);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Class 9 Foundation",
                ((TextView) list.getChildAt(0).findViewById(R.id.courseTitle)).getText().toString());
    }

    @Test
    public void signedOutOffersSignIn() {
        MainActivity main = wishlistTab();
        View signIn = main.findViewById(R.id.signInButton);
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInPlaceHolder).getVisibility());
        signIn.performClick();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
