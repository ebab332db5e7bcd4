/*
 * Robolectric walk through the catalogue with no sign-in. It goes from a category row on
 * MainActivity to SubCategoryActivity, then to CoursesActivity, then to CourseDetailsActivity.
 * Each screen is built from the intent the previous tap started. tapRow waits for the list to
 * fill, taps row i, and waits for the started intent, because the rows load from the server
 * asynchronously. The test checks each screen's title and the extras passed along: the category
 * id, and the Course object given to the details screen.
 */
package com.telravio.aalimlms.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Activities.CourseDetailsActivity;
import com.telravio.aalimlms.Activities.CoursesActivity;
import com.telravio.aalimlms.Activities.MainActivity;
import com.telravio.aalimlms.Activities.SubCategoryActivity;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CourseFragmentTest extends ServerTest {

    /** Waits for the list's rows, taps row i and returns the screen it opened. */
    public static Intent tapRow(Activity activity, int listId, int i) {
        // The list has to hold at least i + 1 rows before row i can be tapped; with i = 0 that is
        // one row.
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getChildCount() > i);
        list.getChildAt(i).performClick();
        // peek leaves the intent queued, and getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoryLeadsToSubcategoriesCoursesAndDetails() {
        // No session is stored, so this also shows that the catalogue loads while signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent sub = tapRow(main, R.id.recyclerViewForCategories, 0);
        assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
        // The first category is passed on as the string "1", not as an int.
        assertEquals("1", sub.getStringExtra("category_id"));

        SubCategoryActivity subScreen = Robolectric.buildActivity(SubCategoryActivity.class, sub).setup().get();
        assertEquals("Secondary School", ((TextView) subScreen.findViewById(R.id.tb_title)).getText().toString());
        // The row ignores taps within 1.5 s of clock 0; a device's clock has run since boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Intent courses = tapRow(subScreen, R.id.recycler, 0);
        // The subcategory row shows this toast before it opens the course list.
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals(CoursesActivity.class.getName(), courses.getComponent().getClassName());

        CoursesActivity coursesScreen = Robolectric.buildActivity(CoursesActivity.class, courses).setup().get();
        assertEquals("Class 10", ((TextView) coursesScreen.findViewById(R.id.tb_title)).getText().toString());
        Intent details = tapRow(coursesScreen, R.id.recycler, 0);
        assertEquals(CourseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the Course as a Serializable extra, so its title can be read
        // straight from the intent.
        assertEquals("Class 10 Complete", ((Course) details.getSerializableExtra("Course")).getTitle());
    }
}
