/*
 * Tests the exam subject list. For each of two signed-in users, tapping a subject row starts
 * ExamTabActivity with the subject id, and for the first user also course id 101 and lessComp "0".
 * An empty subject list closes the screen with a toast.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.row;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.screen;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.telravio.aalimlms.ExamsTab.ExamTabActivity;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ExamSubListActivityTest extends ServerTest {

    /**
     * Waits until a row with the subject text appears, then returns the intent its click starts,
     * using the DashFragmentTest helpers.
     */
    static Intent openExams(String subject) {
        ExamSubListActivity a = Robolectric.buildActivity(ExamSubListActivity.class).setup().get();
        View list = a.findViewById(R.id.recyclerViewForCategories);
        waitFor(() -> find(list, subject) != null);
        return startedBy(a, () -> row(list, subject).performClick());
    }

    @Test
    public void aStudentsCourseSubjectOpensItsExams() {
        signIn(1, "tok-ayesha-0001", 0);
        // The course id is read from the separate SHARED_mycourse preferences under mycourseID,
        // which is why 101 arrives as the courseID extra.
        context().getSharedPreferences(Helpers.SHARED_mycourse, 0).edit().putInt("mycourseID", 101).commit();
        Intent i = openExams("Science");
        assertEquals(ExamTabActivity.class.getName(), screen(i));
        assertEquals(101, i.getIntExtra("courseID", 0));
        assertEquals(202, i.getIntExtra("subjectID", 0));
        assertEquals("0", i.getStringExtra("lessComp"));
    }

    @Test
    public void aTeachersSubjectOpensItsExams() {
        signIn(3, "tok-fathima-0003", 1);
        Intent i = openExams("Physics");
        assertEquals(ExamTabActivity.class.getName(), screen(i));
        assertEquals(203, i.getIntExtra("subjectID", 0));
    }

    @Test
    public void noSubjectsClosesTheScreen() {
        // With token tok-unknown, no subjects come back, so the screen shows a toast and finishes.
        signIn(2, "tok-unknown", 0);
        ExamSubListActivity a = Robolectric.buildActivity(ExamSubListActivity.class).setup().get();
        waitFor(a::isFinishing);
        assertEquals("No subjects..", ShadowToast.getTextOfLatestToast());
    }
}
