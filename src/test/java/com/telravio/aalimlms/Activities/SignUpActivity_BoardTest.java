/*
 * Tests SignUpActivity_Board, the registration screen reached by a phone number. grantPhotoAccess
 * must run before the screen is built. pickPhotos taps the profile image and answers the picker
 * intent with ClipData that points at temporary copies of a stub avatar. board starts the screen
 * with the same kinds of extras the sign-in flow sends. A name with photos registers the user and
 * opens OTPActivity without storing a session, and the stored image path points under the uploads
 * folder. An empty name or a phone number that is already registered is refused.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SignUpActivity_BoardTest extends ServerTest {

    /** Before the screen opens, so it asks for nothing. */
    static void grantPhotoAccess() {
        // Granted before the activity exists, so the screen finds both permissions already held.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
    }

    /** Taps the photo and answers the picker with copies of the seed's avatar under these names. */
    static void pickPhotos(Activity activity, String... names) throws IOException {
        // The tap starts the picker intent that the last line of this method answers.
        activity.findViewById(R.id.iv_user_profile).performClick();
        // Each call gets a new temp directory, so names never clash with earlier calls. Files.copy
        // throws FileAlreadyExistsException if one call repeats a name.
        File dir = Files.createTempDirectory("picked").toFile();
        // The first file creates the ClipData with a PNG mime type and each later file is
        // appended. With no names the clip stays null, and the result carries no clip data.
        ClipData clip = null;
        for (String name : names) {
            File f = new File(dir, name);
            // The relative path resolves against the test run's working directory.
            Files.copy(Paths.get("stubs/backend/media/avatar.png"), f.toPath());
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // getNextStartedActivity takes the picker intent the tap started, and receiveResult
        // answers it with RESULT_OK.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    private static SignUpActivity_Board board(String phone) {
        // The code 91 and country 0 match what SignInActivity passes for an unknown number.
        Intent intent = new Intent(context(), SignUpActivity_Board.class).putExtra("category_id", "1")
                .putExtra("code", "91").putExtra("country", "0").putExtra("pn", phone);
        return Robolectric.buildActivity(SignUpActivity_Board.class, intent).setup().get();
    }

    @Test
    public void nameAndPhotosRegisterThenOtp() throws IOException {
        grantPhotoAccess();
        SignUpActivity_Board activity = board("5550100199");
        // Two names with different extensions go into one clip, so the screen receives more than
        // one picked item.
        pickPhotos(activity, "me.png", "me2.jpg");
        ((EditText) activity.findViewById(R.id.tv_name)).setText("Zainab");
        activity.signUp(null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("5550100199", otp.getStringExtra("pn"));
        // A fresh SignInActivity starts nothing, so registration alone did not store a session.
        assertNull(shadowOf(Robolectric.buildActivity(SignInActivity.class).setup().get()).getNextStartedActivity());
        JsonArray users = LmsServer.records("users");
        JsonObject user = users.get(users.size() - 1).getAsJsonObject();
        assertEquals("Zainab", user.get("firstName").getAsString());
        assertEquals("5550100199", user.get("phone").getAsString());
        // The server returns an uploads path for the stored image instead of the local file name.
        assertTrue(user.get("image").getAsString().startsWith("/app/uploads/"));
    }

    @Test
    public void emptyNameOrKnownNumberIsRefused() {
        SignUpActivity_Board activity = board("5550100101");
        // The empty-name toast is read with no wait, so the refusal happens before any server
        // call.
        activity.signUp(null);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.tv_name)).setText("Ayesha");
        activity.signUp(null);
        waitFor(() -> "This phone number is already registered..".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 3, so the duplicate number added no record.
        assertEquals(3, LmsServer.records("users").size());
    }
}
