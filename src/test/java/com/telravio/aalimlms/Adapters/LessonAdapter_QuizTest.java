/*
 * Robolectric tests for LessonAdapter_Quiz that also hold the shared helpers lesson, parent and
 * boundTo, which the exam and video adapter tests import. Each test binds one created holder to a
 * sequence of positions, as RecyclerView does while scrolling. It then checks the serial number,
 * the locked and open styling, and whether taps reach the click listener. Lessons passed to
 * onLessonClick are collected in opened, so a test can assert what a tap opened.
 */
package com.telravio.aalimlms.Adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonAdapter_QuizTest {

    /**
     * Gson's fromJson(String) reads leniently, so the unquoted keys and single-quoted strings
     * parse. The free flag is a string and schedule_status is a number, taken as given.
     */
    static LessonSchema lesson(String free, int scheduled) {
        return new Gson().fromJson("{title: 'Quiz', lessonType: 'quiz', free: '" + free + "', schedule_status: " + scheduled + "}", LessonSchema.class);
    }

    static FrameLayout parent() {
        // The parent is themed with AppTheme so the row layout inflates against the app theme
        // instead of the bare application context.
        return new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    }

    /** A row of the adapter, bound to these positions in turn, as scrolling rebinds one holder. */
    static <VH extends RecyclerView.ViewHolder> View boundTo(RecyclerView.Adapter<VH> adapter, int... positions) {
        // Only one holder is created, with view type 0, and every position in turn is bound into
        // it.
        VH holder = adapter.onCreateViewHolder(parent(), 0);
        for (int position : positions) adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * JUnit creates a new test instance for each test, so this list starts empty in every test.
     */
    private final List<LessonSchema> opened = new ArrayList<>();

    private LessonAdapter_Quiz adapter(LessonSchema... lessons) {
        return new LessonAdapter_Quiz(RuntimeEnvironment.getApplication(), Arrays.asList(lessons), new LessonAdapter_Quiz.OnLessonClickListener() {
            public void onLessonClick(LessonSchema lesson, LessonAdapter_Quiz.ViewHolder holder) {
                // Records each lesson the adapter hands over on a row tap.
                opened.add(lesson);
            }

            public void onLessonCompletionListener(LessonSchema lesson, boolean isCompleted) {
            }
        }, false, 1);
    }

    @Test
    public void aReboundRowShowsItsPositionsNumber() {
        LessonAdapter_Quiz adapter = adapter(lesson("on", 0), lesson("on", 0));
        assertEquals("1", ((TextView) boundTo(adapter, 0, 1, 0).findViewById(R.id.serialNumber)).getText().toString());
    }

    @Test
    public void aRowRecycledFromALockedLessonOpensAnOpenOne() {
        LessonAdapter_Quiz adapter = adapter(lesson("off", 1), lesson("on", 0));
        View row = boundTo(adapter, 0, 1);
        assertTrue(row.isClickable() && row.findViewById(R.id.lessonCompletionCheckbox).isEnabled());
        assertEquals(1f, row.findViewById(R.id.mcv_item).getAlpha(), 0f);
        assertEquals(View.GONE, row.findViewById(R.id.mcv_schedule).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_premium).getVisibility());
    }

    @Test
    public void aTapOnARowWithoutAPositionIsIgnored() {
        LessonAdapter_Quiz adapter = adapter(lesson("on", 0));
        // A holder that was created but never bound has no adapter position. A click on it must
        // not call onLessonClick, so opened stays empty.
        adapter.onCreateViewHolder(parent(), 0).itemView.performClick();
        assertTrue(opened.isEmpty());
    }
}
