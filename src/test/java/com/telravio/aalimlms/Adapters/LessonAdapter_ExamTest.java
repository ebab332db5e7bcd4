/*
 * Robolectric tests that check how LessonAdapter_Exam rows behave when a scrolling list reuses one
 * holder for several positions. A row rebound to an earlier position must show that position's
 * serial number again. A row first bound to a locked lesson and then to an open one must lose
 * every locked cue. The lesson factory and the boundTo helper come from LessonAdapter_QuizTest.
 */
package com.telravio.aalimlms.Adapters;

import static com.telravio.aalimlms.Adapters.LessonAdapter_QuizTest.boundTo;
import static com.telravio.aalimlms.Adapters.LessonAdapter_QuizTest.lesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LessonAdapter_ExamTest {

    /**
     * The listener does nothing because these tests only read the bound views. The last two
     * arguments are passed as the other adapter tests pass them.
     */
    private static LessonAdapter_Exam adapter(LessonSchema... lessons) {
        return new LessonAdapter_Exam(RuntimeEnvironment.getApplication(), Arrays.asList(lessons), new LessonAdapter_Exam.OnLessonClickListener() {
            public void onLessonCompletionListener(LessonSchema lesson, boolean isChecked) {
            }

            public void onLessonClick(LessonSchema lesson, LessonAdapter_Exam.ViewHolder holder) {
            }
        }, false, 1);
    }

    @Test
    public void aReboundRowShowsItsPositionsNumber() {
        LessonAdapter_Exam adapter = adapter(lesson("on", 0), lesson("on", 0));
        // One holder is bound to positions 0, 1 and then 0 again. It must show "1" for position 0,
        // so text left over from the bind at position 1 fails the check.
        assertEquals("1", ((TextView) boundTo(adapter, 0, 1, 0).findViewById(R.id.serialNumber)).getText().toString());
    }

    @Test
    public void aRowRecycledFromALockedLessonOpensAnOpenOne() {
        LessonAdapter_Exam adapter = adapter(lesson("off", 1), lesson("on", 0));
        // The holder sees the locked lesson ("off", scheduled 1) first. Any click, enable, alpha
        // or visibility state set for that lesson must be reset when the holder is bound to the
        // open lesson.
        View row = boundTo(adapter, 0, 1);
        assertTrue(row.isClickable() && row.findViewById(R.id.lessonCompletionCheckbox).isEnabled());
        assertEquals(1f, row.findViewById(R.id.mcv_item).getAlpha(), 0f);
        assertEquals(View.GONE, row.findViewById(R.id.mcv_schedule).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_premium).getVisibility());
    }
}
