/*
 * Robolectric tests for LessonAdapter_video, built on the lesson and boundTo helpers from
 * LessonAdapter_QuizTest. They check that a rebound row shows its own serial number. They also
 * check that a row recycled from a non-free lesson, once bound to a free one, is enabled, opaque
 * and without the premium badge. A tap on that row must pass the free lesson to the listener and
 * must start no activity from the application.
 */
package com.telravio.aalimlms.Adapters;

import static com.telravio.aalimlms.Adapters.LessonAdapter_QuizTest.boundTo;
import static com.telravio.aalimlms.Adapters.LessonAdapter_QuizTest.lesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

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
public class LessonAdapter_videoTest {

    private final List<LessonSchema> opened = new ArrayList<>();

    private LessonAdapter_video adapter(LessonSchema... lessons) {
        return new LessonAdapter_video(RuntimeEnvironment.getApplication(), Arrays.asList(lessons), new LessonAdapter_video.OnLessonClickListener() {
            // Collects tapped lessons so the test can compare them with the expected list.
            public void onLessonClick(LessonSchema lesson, LessonAdapter_video.ViewHolder holder) {
                opened.add(lesson);
            }

            public void onLessonCompletionListener(LessonSchema lesson, boolean isCompleted) {
            }
        }, false, 1);
    }

    @Test
    public void aReboundRowShowsItsPositionsNumber() {
        LessonAdapter_video adapter = adapter(lesson("on", 0), lesson("on", 0));
        assertEquals("1", ((TextView) boundTo(adapter, 0, 1, 0).findViewById(R.id.serialNumber)).getText().toString());
    }

    @Test
    public void aRowRecycledFromALockedLessonOpensAFreeOne() {
        LessonSchema free = lesson("on", 0);
        // The first lesson is "off" but not scheduled, so only its free flag separates it from the
        // second.
        LessonAdapter_video adapter = adapter(lesson("off", 0), free);
        View row = boundTo(adapter, 0, 1);
        assertTrue(row.findViewById(R.id.lessonCompletionCheckbox).isEnabled());
        assertEquals(1f, row.findViewById(R.id.mcv_item).getAlpha(), 0f);
        assertEquals(View.GONE, row.findViewById(R.id.iv_premium).getVisibility());
        // The click goes to the listener registered for the last bind. Opened must then hold
        // exactly the free lesson and nothing from the first bind.
        row.performClick();
        assertEquals(Arrays.asList(free), opened);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
