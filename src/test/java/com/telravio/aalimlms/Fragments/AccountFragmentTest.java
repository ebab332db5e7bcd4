/*
 * Robolectric tests for the account tab of MainActivity, using helpers from DashFragmentTest and
 * NotiFragmentTest. One test stores a session and a profile in shared preferences, opens the tab
 * and checks the shown name. It then checks that Edit profile starts Edit_profile_new carrying the
 * first name and image. The other starts MainActivity with the "idcheck" extra and no session, and
 * expects the sign-in placeholder in place of the account view.
 */
package com.telravio.aalimlms.Fragments;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.screen;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.startedBy;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.text;
import static com.telravio.aalimlms.Fragments.NotiFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telravio.aalimlms.Activities.Edit_profile_new;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountFragmentTest extends ServerTest {

    @Test
    public void accountShowsTheStoredProfileAndOpensEditProfile() {
        // The tab reads the name and image from SHARED_PREF, so they are written, synchronously
        // through commit, before the tab opens.
        signIn(1, "tok-ayesha-0001", 0);
        context().getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putString("userFirstName", "Ayesha")
                .putString("userLastName", "Rahman").putString("image", "http://127.0.0.1/avatar.png").commit();
        // tab() opens MainActivity on the account item of the bottom navigation.
        MainActivity a = tab(R.id.navigation_account);
        assertEquals("Ayesha Rahman", text(a, R.id.tv_name));
        // startedBy drops any earlier starts, so this intent comes from the Edit profile button
        // alone.
        Intent edit = startedBy(a, () -> a.findViewById(R.id.btn_edit_profile).performClick());
        assertEquals(Edit_profile_new.class.getName(), screen(edit));
        assertEquals("Ayesha", edit.getStringExtra("name"));
        assertEquals("http://127.0.0.1/avatar.png", edit.getStringExtra("image"));
    }

    @Test
    public void idcheckStartOpensTheAccountTabSignedOut() {
        // No session is stored here, so the tab must fall back to its signed-out layout.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("idcheck", "idcheck")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.signInPlaceHolder).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.myAccountView).getVisibility());
    }
}
