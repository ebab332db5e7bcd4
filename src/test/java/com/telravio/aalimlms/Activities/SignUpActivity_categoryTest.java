/*
 * Builds SignUpActivity_category and taps the second category row with CourseFragmentTest.tapRow,
 * which returns the intent that was started. That intent must open SignUpActivity_course with
 * category_id 2. Going back must start SignInActivity and finish the category screen.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Fragments.CourseFragmentTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpActivity_categoryTest extends ServerTest {

    @Test
    public void categoryOpensItsCoursesAndBackReturnsToSignIn() {
        SignUpActivity_category activity = Robolectric.buildActivity(SignUpActivity_category.class).setup().get();
        // Row index 1 is the second row, and its category id is 2.
        Intent courses = tapRow(activity, R.id.recyclerViewForCategories, 1);
        assertEquals(SignUpActivity_course.class.getName(), courses.getComponent().getClassName());
        assertEquals("2", courses.getStringExtra("category_id"));

        // onBackPressed is called directly, and the screen is expected to start SignInActivity
        // instead of only closing.
        activity.onBackPressed();
        assertEquals(SignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
