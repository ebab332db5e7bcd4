/*
 * Tests the details screen for course 101. When signed in, the wishlist button adds the course and
 * changes its label. Enrol stores an enrolment and opens the will-contact-you screen, whose OK
 * button returns to the main screen with a "will" extra. When signed out, both buttons open
 * sign-in.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CourseDetailsActivityTest extends ServerTest {

    /**
     * The Course goes in as a parcel extra under "Course". Of the positional constructor
     * arguments, the assertions rely only on id 101 reaching the server records.
     */
    private static CourseDetailsActivity details() {
        Course course = new Course(101, "Class 10 Complete", null, "1499", "Fathima Noor", 4, 12, 1, null, null, null);
        Intent intent = new Intent(context(), CourseDetailsActivity.class).putExtra("Course", course);
        return Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void wishlistAndEnrolLeadToWillContactYou() {
        signIn(2, "tok-bilal-0002", 0);
        CourseDetailsActivity activity = details();
        Button wishlist = activity.findViewById(R.id.btn_wishlist);
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() != android.view.View.VISIBLE);
        wishlist.performClick();
        waitFor(() -> "Added to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Remove from wishlist", wishlist.getText().toString());
        JsonArray wished = LmsServer.records("wishlist");
        // The newest wishlist record is the last array element, so records already on the server
        // don't affect the check.
        assertEquals(101, wished.get(wished.size() - 1).getAsJsonObject().get("course_id").getAsInt());

        activity.findViewById(R.id.btn_enrol).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent will = shadowOf(activity).getNextStartedActivity();
        assertEquals(WillContactYouActivity.class.getName(), will.getComponent().getClassName());
        JsonArray enrolled = LmsServer.records("enrolments");
        assertEquals(101, enrolled.get(enrolled.size() - 1).getAsJsonObject().get("course_id").getAsInt());

        // The intent the details screen started is handed to a new activity, so the
        // will-contact-you screen gets exactly the extras it was sent.
        WillContactYouActivity willScreen = Robolectric.buildActivity(WillContactYouActivity.class, will).setup().get();
        willScreen.findViewById(R.id.OkButton).performClick();
        Intent main = shadowOf(willScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("will", main.getStringExtra("will"));
    }

    @Test
    public void signedOutButtonsOpenSignIn() {
        CourseDetailsActivity activity = details();
        // getNextStartedActivity consumes the intent it returns, so each pass through the loop
        // sees only the intent started by its own click.
        for (int button : new int[]{R.id.btn_wishlist, R.id.btn_enrol}) {
            activity.findViewById(button).performClick();
            assertEquals(SignInActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
