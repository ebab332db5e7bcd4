/*
 * Robolectric tests of the course-change screen, run against the server that ServerTest provides.
 * The first test signs in, waits for the course spinner to fill, and submits the preselected
 * course. It then checks the started intent, the toast and the enrolment the server stored. The
 * second test checks the screen when there are no courses and when the stored sign-in is cleared.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangeCourseActivityTest extends ServerTest {

    @Test
    public void chosenCourseBecomesTheCurrentOne() {
        signIn(1, "tok-ayesha-0001", 0);
        ChangeCourseActivity activity = Robolectric.buildActivity(ChangeCourseActivity.class).setup().get();
        Spinner courses = activity.findViewById(R.id.spn_course);
        // The spinner has an adapter only once the course list has arrived, so the selected item
        // is read after this wait.
        waitFor(() -> courses.getAdapter() != null);
        assertEquals("Class 12 Physics", courses.getSelectedItem().toString());
        activity.findViewById(R.id.updateButton).performClick();
        // The main screen starts only after the update call returns. Peeking leaves the intent in
        // place for getNextStartedActivity to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("sign", main.getStringExtra("sign"));
        assertEquals("Successfully enrolled..", ShadowToast.getTextOfLatestToast());
        // The server's first enrolment record should now be course 102 with primary set to true.
        JsonObject physics = LmsServer.records("enrolments").get(0).getAsJsonObject();
        assertEquals(102, physics.get("course_id").getAsInt());
        assertTrue(physics.get("primary").getAsBoolean());
    }

    @Test
    public void noCoursesHidesUpdateAndSignedOutIsRefused() {
        signIn(3, "tok-fathima-0003", 1);
        ChangeCourseActivity teacher = Robolectric.buildActivity(ChangeCourseActivity.class).setup().get();
        waitFor(() -> "No course..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, teacher.findViewById(R.id.updateButton).getVisibility());

        // Clearing the shared preferences drops the stored sign-in, so a click on the next screen
        // is expected to be refused without starting anything.
        context().getSharedPreferences(Helpers.SHARED_PREF, 0).edit().clear().commit();
        ChangeCourseActivity signedOut = Robolectric.buildActivity(ChangeCourseActivity.class).setup().get();
        signedOut.findViewById(R.id.updateButton).performClick();
        assertEquals("Log In First", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started after the refusal.
        assertNull(shadowOf(signedOut).getNextStartedActivity());
    }
}
