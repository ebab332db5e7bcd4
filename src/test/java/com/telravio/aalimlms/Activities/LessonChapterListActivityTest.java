/*
 * Tests a subject's chapter list for a signed-in student: chapter rows and counts, the practice
 * tab with its quizzes, and a resume card for the last watched video. open stores the course id in
 * the my-course preferences and starts the screen with the subject's extras. Data comes from the
 * test backend in the background, so each test polls before it checks anything.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.telravio.aalimlms.Activities.LessonViews.row;
import static com.telravio.aalimlms.Activities.LessonViews.shown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

public class LessonChapterListActivityTest extends ServerTest {

    private LessonChapterListActivity open(int subjectId, String name) {
        // The screen also reads the course id from shared preferences, so it is written there
        // before the screen starts.
        context().getSharedPreferences(Helpers.SHARED_mycourse, 0).edit().putInt("mycourseID", 101).commit();
        Intent i = new Intent(context(), LessonChapterListActivity.class).putExtra("courseID", 101)
                .putExtra("subjectID", subjectId).putExtra("subjectName", name)
                .putExtra("subjectThumbnail", "").putExtra("subjectVideoCount", "3");
        return Robolectric.buildActivity(LessonChapterListActivity.class, i).setup().get();
    }

    @Test
    public void studentSeesChaptersAndOpensOne() {
        signIn(1, "tok-ayesha-0001", 0);
        LessonChapterListActivity a = open(201, "Mathematics");
        waitFor(() -> shown(a, "Polynomials") != null);
        assertEquals("Mathematics", ((TextView) a.findViewById(R.id.categoriesLabel)).getText().toString());
        // The topic count must be 2, for Real Numbers and Polynomials.
        assertEquals("2 Topics", ((TextView) a.findViewById(R.id.tv_chapter_count)).getText().toString());
        assertEquals("3 Videos", ((TextView) a.findViewById(R.id.tv_video_count)).getText().toString());
        // The completed-video and quiz-attempt counts come from the backend's progress for this
        // user.
        assertEquals("1 Videos Completed", ((TextView) a.findViewById(R.id.tv_vdo_comp)).getText().toString());
        assertEquals("0 Quiz Attempted", ((TextView) a.findViewById(R.id.tv_quiz_att)).getText().toString());
        // The Polynomials row must not respond to clicks, while a date text must be shown on the
        // screen.
        assertFalse(row(a, "Polynomials").isClickable());
        assertTrue(shown(a, "2030-01-15").isShown());
        row(a, "Real Numbers").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), next.getComponent().getClassName());
        // The chosen chapter's course id, chapter id and name are passed on to the lesson list.
        assertEquals(101, next.getIntExtra("courseID", 0));
        assertEquals(301, next.getIntExtra("chapterID", 0));
        assertEquals("Real Numbers", next.getStringExtra("chapterName"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void practiceTabOpensQuizAndTicksIt() {
        signIn(1, "tok-ayesha-0001", 0);
        LessonChapterListActivity a = open(201, "Mathematics");
        a.findViewById(R.id.ll_tab2).performClick();
        // Choosing the second tab hides the first tab's container, then the quiz rows load.
        assertEquals(View.GONE, a.findViewById(R.id.ll_tab11).getVisibility());
        waitFor(() -> shown(a, "Real Numbers Quiz") != null);
        row(a, "Real Numbers Quiz").performClick();
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(505, quiz.getIntExtra("lessonId", 0));
        // Clicking the checkbox inside the row, not the row itself, marks the quiz done instead of
        // opening it.
        row(a, "Real Numbers Quiz").findViewById(R.id.lessonCompletionCheckbox).performClick();
        waitFor(() -> "Marked as Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LmsServer.records("completions").toString().contains("\"lesson_id\":505"));
    }

    @Test
    public void resumeCardOpensTheLastVideoFullScreen() throws Exception {
        signIn(1, "tok-ayesha-0001", 0);
        // The backend is called directly before the screen opens, so lesson 502 is recorded as the
        // last video with progress 1; opening and closing the stream is enough to send the
        // request.
        new URL(System.getProperty("lms.base_url") + "/api/last_video?auth_token=tok-ayesha-0001&lesson_id=502&progress=1")
                .openStream().close();
        LessonChapterListActivity a = open(201, "Mathematics");
        // The resume card stays hidden until the last-video request returns.
        waitFor(() -> a.findViewById(R.id.ll_lastvdo).isShown());
        assertEquals("Prime Factorisation", ((TextView) a.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.ll_lastvdo).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenLessonPlayerActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the video type "v", the lesson id as a string and the
        // course id as an int.
        assertEquals("v", full.getStringExtra("videoType"));
        assertEquals("502", full.getStringExtra("lessonID"));
        assertEquals(101, full.getIntExtra("courseId", 0));
    }
}
