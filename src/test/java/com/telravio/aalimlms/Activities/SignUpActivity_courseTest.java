/*
 * Tests SignUpActivity_course. The courses helper builds it with a category id and a country code.
 * Tapping the second row of category 1 opens SignUpActivity_Board with course id 103 and the same
 * code. Category 9 has no courses, so the screen finishes with a toast.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Fragments.CourseFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivity_courseTest extends ServerTest {

    private static SignUpActivity_course courses(String categoryId) {
        Intent intent = new Intent(context(), SignUpActivity_course.class)
                .putExtra("category_id", categoryId).putExtra("code", "91");
        return Robolectric.buildActivity(SignUpActivity_course.class, intent).setup().get();
    }

    @Test
    public void courseOpensRegistrationWithItsId() {
        // Index 1 is the second course row of category 1.
        Intent board = tapRow(courses("1"), R.id.recyclerViewForCourses, 1);
        assertEquals(SignUpActivity_Board.class.getName(), board.getComponent().getClassName());
        assertEquals("103", board.getStringExtra("course_id"));
        // The code is forwarded from this screen's own code extra.
        assertEquals("91", board.getStringExtra("code"));
    }

    @Test
    public void categoryWithoutCoursesCloses() {
        SignUpActivity_course activity = courses("9");
        // The screen closes itself once the empty list arrives, so the test waits for that before
        // reading the toast.
        waitFor(activity::isFinishing);
        assertEquals("No Course available", ShadowToast.getTextOfLatestToast());
    }
}
