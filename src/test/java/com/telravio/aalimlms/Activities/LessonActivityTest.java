/*
 * Exercises the chapter screen that lists a chapter's lessons against the test backend provided by
 * ServerTest. Lessons arrive from a background request, so each test polls until a row is shown
 * and then finds views by their visible text through LessonViews. A free lesson opens the
 * single-lesson screen and another row opens the plan list. Ticking a lesson posts a completion
 * record, configuration changes keep the same activity instance, and an empty chapter and a lesson
 * without a URL show their messages.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Activities.LessonViews.row;
import static com.telravio.aalimlms.Activities.LessonViews.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.backend.LmsServer;
import com.telravio.aalimlms.plan.PlanListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen gives the list room to lay out its rows; shown only returns views that are laid
 * out and visible.
 */
@Config(qualifiers = "h1000dp")
public class LessonActivityTest extends ServerTest {

    /**
     * Signs in first so the chapter request carries a token, then runs create, start and resume
     * with the course, chapter and name extras the screen reads.
     */
    private ActivityController<LessonActivity> controller(int chapterId) {
        signIn(1, "tok-ayesha-0001", 0);
        Intent i = new Intent(context(), LessonActivity.class).putExtra("courseID", 101).putExtra("chapterID", chapterId)
                .putExtra("chapterName", "Real Numbers").putExtra("chapterThumb", "").putExtra("chapterIcon", "");
        return Robolectric.buildActivity(LessonActivity.class, i).setup();
    }

    private LessonActivity open(int chapterId) {
        return controller(chapterId).get();
    }

    private static String text(LessonActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chapterListsSectionsAndPlaysAFreeLesson() {
        LessonActivity a = open(301);
        // Polling for a late row waits until the whole list has filled before any check.
        waitFor(() -> shown(a, "Irrational Numbers") != null);
        assertEquals("Real Numbers", text(a, R.id.tv_chapterName));
        assertTrue(shown(a, "Introduction").isShown());
        // The counts come from the backend's data for this user and chapter: one of its six
        // lessons is already completed.
        assertEquals("1/6 Lessons are completed", text(a, R.id.courseCompletionNumberOutOfTotal));
        row(a, "Euclid").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonActivity_indi.class.getName(), next.getComponent().getClassName());
        // The lesson reaches the next screen as a serialized LessonSchema under "eachLesson", and
        // its id must be 501.
        assertEquals(501, ((LessonSchema) next.getSerializableExtra("eachLesson")).getId());
        // Unlike the Euclid row, this row leads to the plan list instead of the lesson player.
        row(a, "Irrational Numbers").performClick();
        assertEquals(PlanListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotationKeepsTheChapter() {
        ActivityController<LessonActivity> c = controller(301);
        waitFor(() -> shown(c.get(), "Irrational Numbers") != null);
        LessonActivity a = c.get();
        // Each turn changes the orientation qualifier and applies it. assertSame shows that the
        // activity handles the change itself instead of being rebuilt, so its loaded list
        // survives.
        for (String turn : new String[]{"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            c.configurationChange();
            assertSame(a, c.get());
        }
        assertTrue(shown(a, "Irrational Numbers") != null);
    }

    @Test
    public void tickMarksLessonDoneAndShareOffersTheApp() {
        LessonActivity a = open(301);
        waitFor(() -> shown(a, "Prime Factorisation") != null);
        row(a, "Prime Factorisation").findViewById(R.id.lessonCompletionCheckbox).performClick();
        // The tick posts to the backend in the background; the test polls the recorded completions
        // until one names lesson 502.
        waitFor(() -> LmsServer.records("completions").toString().contains("\"lesson_id\":502"));
        a.findViewById(R.id.mcv_share).performClick();
        // The share click starts a chooser, and the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Learning App. Try it"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyChapterAndLessonWithoutUrlShowErrors() {
        // Chapter 999 has no lessons in the backend data, so the screen is expected to set the
        // start button's text to the no-videos message.
        LessonActivity a = open(999);
        waitFor(() -> "No Videos at the moment".equals(text(a, R.id.startQuiz)));
        // PassLesson is called directly with a video lesson whose URL is empty and with a null
        // second argument; the screen must toast and close.
        a.PassLesson(new Gson().fromJson("{\"id\":502,\"lessonType\":\"video\",\"videoType\":\"v\",\"videoUrl\":\"\"}",
                LessonSchema.class), null);
        assertEquals("No data fetched..", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
