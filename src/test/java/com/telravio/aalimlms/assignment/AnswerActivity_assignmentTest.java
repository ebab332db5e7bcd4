/*
 * Checks that AnswerActivity_assignment uploads a picked photo as an assignment answer.
 * uploadPhoto opens the screen for one assignment and first expects a toast when upload is tapped
 * with nothing chosen. It then grants read access to images, answers the picker intent with a
 * temporary copy of a seed image, and uploads it. The screen must finish with a success toast. The
 * test then reads the server's stored submission and checks its assignment, user and file name.
 */
package com.telravio.aalimlms.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AnswerActivity_assignmentTest extends ServerTest {

    /** Opens the answer screen as the assignment row does and sends one picked photo. */
    public static void uploadPhoto(int assignmentId) throws Exception {
        Intent intent = new Intent(context(), AnswerActivity_assignment.class).putExtra("assignment_id", assignmentId);
        AnswerActivity_assignment activity = Robolectric.buildActivity(AnswerActivity_assignment.class, intent).setup().get();
        // Tapping upload before choosing a file must show a toast and send nothing.
        activity.findViewById(R.id.btn_upload).performClick();
        assertEquals("Please choose a file", ShadowToast.getTextOfLatestToast());

        // The permission is granted first, so the choose button starts the picker directly.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.findViewById(R.id.btn_choose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = File.createTempFile("answer", ".png");
        Files.copy(new File("stubs/backend/media/avatar.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Delivers the picker's result to the activity as if the user had chosen the temporary
        // file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("1 file(s) chosen", ((TextView) activity.findViewById(R.id.tv_selected)).getText().toString());

        activity.findViewById(R.id.btn_upload).performClick();
        // The activity finishes only after the upload reply, so waiting for isFinishing also waits
        // for the server.
        waitFor(activity::isFinishing);
        assertEquals("Uploaded Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPhotoIsUploadedAsTheAnswer() throws Exception {
        signIn(1, "tok-ayesha-0001", 1);
        uploadPhoto(1);
        JsonObject sent = LmsServer.records("submissions").get(0).getAsJsonObject();
        assertEquals(1, sent.get("assignment_id").getAsInt());
        assertEquals(1, sent.get("user_id").getAsInt());
        // A .png was picked, yet the stored file name must end in .jpg.
        assertTrue(sent.get("file").getAsString().endsWith(".jpg"));
    }
}
