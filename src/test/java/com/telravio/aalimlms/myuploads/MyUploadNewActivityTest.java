/*
 * Robolectric test of the user's own uploads. After an answer is uploaded, the list for subject
 * 201 shows that assignment, and its file opens in the image viewer. The test reuses firstRow, so
 * this screen gets the same extras as the assignment list.
 */
package com.telravio.aalimlms.myuploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telravio.aalimlms.Activities.FullScreenImgActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.assignment.AnswerActivity_assignmentTest;
import com.telravio.aalimlms.assignment.AssignmentListActivityTest;

import org.junit.Test;

public class MyUploadNewActivityTest extends ServerTest {

    @Test
    public void ownUploadIsListedAndOpens() throws Exception {
        signIn(1, "tok-ayesha-0001", 1);
        AnswerActivity_assignmentTest.uploadPhoto(1);
        Activity[] screen = new Activity[1];
        View row = AssignmentListActivityTest.firstRow(MyUploadNewActivity.class, 201, screen);
        assertEquals("Real Numbers worksheet", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.view_file).performClick();
        Intent img = shadowOf(screen[0]).getNextStartedActivity();
        assertEquals(FullScreenImgActivity.class.getName(), img.getComponent().getClassName());
        // The row's file is the uploaded answer under /app/uploads/. The backend's
        // get_my_assignment handler puts it in place of the assignment's own file.
        assertTrue(img.getStringExtra("url").contains("/app/uploads/"));
    }
}
