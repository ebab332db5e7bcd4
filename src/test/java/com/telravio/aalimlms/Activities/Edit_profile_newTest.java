/*
 * Tests the profile editor reached from the main screen's account tab. Saving a new first name
 * updates shared preferences, the server's user record and the account tab on return. Three picked
 * photos are sent as one request. HTTP 500 answers leave the editor open with error toasts, and an
 * editor opened without a "name" extra closes at once.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpServer;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class Edit_profile_newTest extends ServerTest {

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
    }

    @Test
    public void accountTabOpensTheEditorThatSavesTheName() {
        signIn(1, "tok-ayesha-0001", 0);
        // The account tab is expected to show these two names as "Ayesha Rahman". "image" holds
        // the string "null", not a missing value.
        prefs().edit().putString("userFirstName", "Ayesha").putString("userLastName", "Rahman")
                .putString("image", "null").commit();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_account);
        waitFor(() -> main.findViewById(R.id.btn_edit_profile) != null);
        assertEquals("Ayesha Rahman", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        main.findViewById(R.id.btn_edit_profile).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("Ayesha", edit.getStringExtra("name"));
        // Pausing and stopping the home screen matches leaving it for the editor.
        // restart().resume() later runs the return path, where the tab must show the new name.
        home.pause().stop();

        Edit_profile_new editor = Robolectric.buildActivity(Edit_profile_new.class, edit).setup().get();
        EditText name = editor.findViewById(R.id.tv_name);
        assertEquals("Ayesha", name.getText().toString());
        name.setText("Aisha");
        // submit is called directly with a null View instead of through a click.
        editor.submit(null);
        waitFor(editor::isFinishing);
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Aisha", prefs().getString("userFirstName", null));
        assertEquals("Aisha", LmsServer.records("users").get(0).getAsJsonObject().get("firstName").getAsString());
        // Back on the account tab, it shows the new name.
        home.restart().resume();
        assertEquals("Aisha Rahman", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Ayesha's editor, as the account tab opens it, with photo access granted. */
    private static Edit_profile_new photoEditor() {
        signIn(1, "tok-ayesha-0001", 0);
        SignUpActivity_BoardTest.grantPhotoAccess();
        Intent intent = new Intent(context(), Edit_profile_new.class).putExtra("name", "Ayesha");
        return Robolectric.buildActivity(Edit_profile_new.class, intent).setup().get();
    }

    @Test
    public void pickedPhotosGoUpInOneRequest() throws IOException {
        Edit_profile_new editor = photoEditor();
        SignUpActivity_BoardTest.pickPhotos(editor, "a.png", "b.png", "c.jpg");
        waitFor(editor::isFinishing);
        assertEquals("Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        // Finishing can come before every upload record is stored, so the test waits another half
        // second. A single record with files set to 3 then shows that all three photos went up in
        // one call.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        JsonArray uploads = LmsServer.records("profile_images");
        assertEquals(1, uploads.size());
        assertEquals(3, uploads.get(0).getAsJsonObject().get("files").getAsInt());
    }

    @Test
    public void serverErrorsLeaveTheEditorOpen() throws IOException {
        Edit_profile_new editor = photoEditor();
        // The failing HttpServer is stopped in the finally block whatever the outcome, so a failed
        // assert cannot leave it running.
        HttpServer down = failingServer(500);
        try {
            editor.submit(null);
            waitFor(() -> "Try again".equals(ShadowToast.getTextOfLatestToast()));
            SignUpActivity_BoardTest.pickPhotos(editor, "a.png");
            waitFor(() -> "Image uploading failed..".equals(ShadowToast.getTextOfLatestToast()));
            // Both the name save and the photo upload fail with toasts only, and the editor stays
            // open.
            assertFalse(editor.isFinishing());
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void withoutANameTheEditorCloses() {
        // The intent has no extras, so there is no "name"; setup ends with "Try again" and the
        // activity finishing.
        Edit_profile_new editor = Robolectric.buildActivity(Edit_profile_new.class).setup().get();
        assertEquals("Try again", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
