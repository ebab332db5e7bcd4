/*
 * Checks that SubCategoryActivity opened for category 9, which has no subcategories, finishes
 * itself and shows a toast.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SubCategoryActivityTest extends ServerTest {

    @Test
    public void categoryWithoutSubcategoriesCloses() {
        // cat_title is supplied along with the id, although only the closing and the toast are
        // checked.
        Intent intent = new Intent(context(), SubCategoryActivity.class)
                .putExtra("category_id", "9").putExtra("cat_title", "Arts");
        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("No courses", ShadowToast.getTextOfLatestToast());
    }
}
