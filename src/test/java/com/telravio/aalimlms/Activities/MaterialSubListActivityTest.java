/*
 * Tests MaterialSubListActivity against the test server by storing a course id in shared
 * preferences, starting the screen and waiting until a row with a given text appears. Clicking
 * that row must start the next screen with the right extras. open and tap are static helpers, and
 * tap needs the row view that open returns. The cases are a student session that shows a
 * completion count, a course with no subjects that closes the screen with a toast, and a teacher
 * session that shows a course title and a video count.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MaterialSubListActivityTest extends ServerTest {

    /** Starts the list (for sublist class cls) for a session with the stored course, and waits for a row. */
    static View open(Class<? extends Activity> cls, int course, String row) {
        // The course is stored before buildActivity, so it is already in place when setup runs the
        // screen's lifecycle.
        context().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).edit().putInt("mycourseID", course).commit();
        // setup() drives create, start and resume, so the screen starts loading its subjects here.
        Activity a = Robolectric.buildActivity(cls).setup().get();
        // The lambda below can only capture effectively final locals, so a one-element array lets
        // it hand back the row it found.
        View[] found = new View[1];
        // The condition searches the window and saves the result in one step, and it stays false
        // until the list holds a row with that text.
        waitFor(() -> (found[0] = MaterialListActivityTest.row(a.getWindow().getDecorView(), row)) != null);
        return found[0];
    }

    /** Taps the row and returns the screen it started, checking the subject and course it was given. */
    static Intent tap(View row, Class<?> next, int course, int subject) {
        row.performClick();
        // getNextStartedActivity takes the oldest recorded started intent from the application's
        // shadow. If the click started nothing, it returns null and the next line throws
        // NullPointerException.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        // With -1 as the default, a missing extra fails the check unless the expected value is
        // itself -1.
        assertEquals(course, i.getIntExtra("courseID", -1));
        assertEquals(subject, i.getIntExtra("subjectID", -1));
        return i;
    }

    @Test
    public void studentSubjectOpensItsMaterials() {
        // The third argument is 0 here and 1 in the teacher test below, and the rows show
        // different counters in each case.
        signIn(1, "tok-ayesha-0001", 0);
        View row = open(MaterialSubListActivity.class, 101, "Mathematics");
        assertEquals("1 Courses Completed", ((TextView) row.findViewById(R.id.numberOfCourses)).getText().toString());
        // tap also checks course 101 and subject 201. The lessComp extra is a string and matches
        // the 1 in the row's completed count.
        assertEquals("1", tap(row, MaterialListActivity.class, 101, 201).getStringExtra("lessComp"));
    }

    @Test
    public void courseWithoutSubjectsSaysSoAndCloses() {
        signIn(1, "tok-ayesha-0001", 0);
        // Course 103 is stored directly instead of through open, because open would wait for a row
        // that never appears.
        context().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).edit().putInt("mycourseID", 103).commit();
        MaterialSubListActivity a = Robolectric.buildActivity(MaterialSubListActivity.class).setup().get();
        // The test waits for the screen to finish instead of waiting for a row, and only then
        // reads the toast.
        waitFor(a::isFinishing);
        assertEquals("No subjects..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherSubjectShowsItsCourseAndOpensMaterials() {
        signIn(3, "tok-fathima-0003", 1);
        // Course 0 is stored, and tap below still expects courseID 0 in the intent, with subject
        // 203 taken from the tapped row.
        View row = open(MaterialSubListActivity.class, 0, "Physics");
        assertEquals("Class 12 Physics", ((TextView) row.findViewById(R.id.course_title)).getText().toString());
        // Only the suffix is checked, so the count of videos may be any number.
        assertTrue(((TextView) row.findViewById(R.id.numberOfCourses)).getText().toString().endsWith(" Videos Completed"));
        tap(row, MaterialListActivity.class, 0, 203);
    }
}
