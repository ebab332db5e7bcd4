/*
 * Tests the single-lesson screen for each lesson kind it handles: YouTube, Vimeo and plain HTML5
 * video, quiz lessons and attachment lessons. Each test builds the LessonSchema the chapter screen
 * would pass on, signs in, starts the screen with it, and then polls the test backend's records or
 * the screen's views. Saved playback positions are written to shared preferences before the screen
 * starts. Other tests cover the flag report dialog, orientation changes, full recreation, a lesson
 * with no contents or quiz, and starting without a network.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Activities.LessonViews.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.gson.Gson;
import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.NetworkCheck;
import com.telravio.aalimlms.backend.LmsServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h1000dp")
public class LessonActivity_indiTest extends ServerTest {

    /** The lesson as LessonActivity hands it on (a row of sections_lesson_new). */
    private static LessonSchema lesson(int id, String videoType, String url, String type) {
        // Builds the lesson with Gson from a JSON row and uses the same URL for both the video and
        // the attachment. For example, id 505 gets the title "Lesson 505". Only plain URLs are
        // passed, since a quote inside url would break the JSON.
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"Lesson " + id + "\",\"lessonType\":\"" + type
                + "\",\"videoType\":\"" + videoType + "\",\"videoUrl\":\"" + url + "\",\"attachmentUrl\":\"" + url + "\"}", LessonSchema.class);
    }

    /**
     * Signing in before the build makes the screen's requests carry a token; setup runs create,
     * start and resume.
     */
    private ActivityController<LessonActivity_indi> controller(int id, String videoType, String url, String type) {
        signIn(1, "tok-ayesha-0001", 0);
        Intent i = new Intent(context(), LessonActivity_indi.class).putExtra("eachLesson", lesson(id, videoType, url, type));
        return Robolectric.buildActivity(LessonActivity_indi.class, i).setup();
    }

    private LessonActivity_indi open(int id, String videoType, String videoUrl) {
        return controller(id, videoType, videoUrl, "video").get();
    }

    @Test
    public void youtubeLessonShowsContentsQuizAndTakesAReport() {
        String url = "https://www.youtube.com/watch?v=Xk9pQ2rT4sL";
        LessonActivity_indi a = open(501, "y", url);
        waitFor(() -> shown(a, "Division lemma") != null);
        YouTubePlayerFragment yt = (YouTubePlayerFragment) a.getFragmentManager().findFragmentById(R.id.youtubeplayerfragment);
        // The fragment must hold the id taken from the watch URL's v parameter, which is the text
        // after "v=".
        assertEquals("Xk9pQ2rT4sL", yt.getVideoId());
        assertTrue(yt.getView().isShown());
        a.findViewById(R.id.eFab_start_quiz).performClick();
        Intent quiz = shadowOf(a).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The quiz button passes 505, not this lesson's 501, so the quiz id must come from the
        // contents loaded for lesson 501 rather than from the intent.
        assertEquals(505, quiz.getIntExtra("lessonId", 0));
        a.findViewById(R.id.mcv_flag).performClick();
        // The flag click shows a dialog with a message field, and its positive button sends the
        // report.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_new_msg)).setText("No sound");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Thank you for your feedback..".equals(ShadowToast.getTextOfLatestToast()));
        // The stored report's message is the typed text followed by two newlines.
        assertEquals("No sound\n\n", LmsServer.records("reports").get(0).getAsJsonObject().get("message").getAsString());
        // The report's lesson_files_id must be 501 in string form.
        assertEquals("501", LmsServer.records("reports").get(0).getAsJsonObject().get("lesson_files_id").getAsString());
    }

    @Test
    public void aLessonChosenAfterAYoutubeLessonHidesTheYoutubePlayer() {
        LessonActivity_indi a = open(501, "y", "https://www.youtube.com/watch?v=Xk9pQ2rT4sL");
        View yt = ((YouTubePlayerFragment) a.getFragmentManager().findFragmentById(R.id.youtubeplayerfragment)).getView();
        assertTrue(yt.isShown());
        // Passing an HTML5 lesson to the same screen must set the earlier YouTube view to GONE.
        a.PassLesson(lesson(503, "h", System.getProperty("lms.base_url") + "/media/tone.wav", "video"));
        assertEquals(View.GONE, yt.getVisibility());
    }

    @Test
    public void vimeoLessonResumesAndGoesFullScreen() {
        String url = "https://vimeo.com/123456789";
        // A Vimeo position is saved as float seconds, keyed by the video URL; commit writes it
        // before the screen reads it.
        context().getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putFloat(url, 42f).commit();
        LessonActivity_indi a = open(502, "v", url);
        // A single last_videos record shows that the screen reported this video as the last one
        // watched.
        waitFor(() -> LmsServer.records("last_videos").size() == 1);
        // The player must start at or after the saved 42 seconds.
        assertTrue(((VimeoPlayerView) a.findViewById(R.id.vimeoPlayerLib)).getCurrentTimeSeconds() >= 42f);
        a.findViewById(R.id.fullScreenLesson).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(FullScreenLessonPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(url, full.getStringExtra("videoUrl"));
        // The lesson id travels as a String extra, not as an int.
        assertEquals("502", full.getStringExtra("lessonID"));
    }

    @Test
    public void html5LessonResumesAndCompletes() {
        String url = System.getProperty("lms.base_url") + "/media/irrational-numbers.mp4";
        // HTML5 positions are saved as int milliseconds under the video URL, unlike the float
        // seconds used for Vimeo.
        context().getSharedPreferences(Helpers.SHARED_PREF, 0).edit().putInt(url, 5000).commit();
        ActivityController<LessonActivity_indi> c = controller(503, "h", url, "video");
        LessonActivity_indi a = c.get();
        VideoView video = a.findViewById(R.id.html5Player);
        // The video view must start at the saved 5000 ms.
        assertEquals(5000, video.getCurrentPosition());
        video.seekTo(9000);
        c.pause();
        // Pausing the controller must write the current 9000 ms position back under the same key.
        assertEquals(9000, context().getSharedPreferences(Helpers.SHARED_PREF, 0).getInt(url, 0));
        // Calling the completion listener directly simulates the video reaching its end; the
        // screen then toasts, posts a completion for lesson 503 and closes.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor(() -> "Lesson Completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertTrue(LmsServer.records("completions").toString().contains("\"lesson_id\":503"));
    }

    @Test
    public void rotateButtonKeepsTheLessonAndItsTasks() {
        ActivityController<LessonActivity_indi> c = controller(503, "h", System.getProperty("lms.base_url") + "/media/tone.wav", "video");
        LessonActivity_indi a = c.get();
        waitFor(() -> LessonViews.has(a, "Prove that root 3 is irrational"));
        // The full-screen button is pressed before the orientation turns, and the turns that
        // follow must keep the same instance and its loaded tasks.
        a.findViewById(R.id.fullScreenLessonHTML).performClick();
        for (String turn : new String[]{"+land", "+port"}) {
            RuntimeEnvironment.setQualifiers(turn);
            c.configurationChange();
            assertSame(a, c.get());
        }
        assertTrue(LessonViews.has(a, "Prove that root 3 is irrational"));
    }

    @Test
    public void recreatedScreenKeepsItsContentsAndTasks() {
        ActivityController<LessonActivity_indi> c = controller(501, "y", "https://youtu.be/Xk9pQ2rT4sL", "video");
        waitFor(() -> LessonViews.has(c.get(), "Find the HCF of 135 and 225"));
        // recreate destroys the activity and builds a new one, so c.get() in the wait below reads
        // the new instance, whose contents and tasks must be there again.
        c.recreate(); // as the system does, e.g. when it restores the app after ending its process
        waitFor(() -> LessonViews.has(c.get(), "Division lemma") && LessonViews.has(c.get(), "Find the HCF of 135 and 225"));
    }

    @Test
    public void lessonWithoutTasksOrQuizShowsPlaceholders() {
        // An embed-style URL for lesson 510, which has no contents or quiz in the backend data, so
        // the placeholder text shows and the quiz button is hidden.
        LessonActivity_indi a = open(510, "y", "https://www.youtube.com/embed/Lm3nB4vC5xZ");
        waitFor(() -> shown(a, "No Contents") != null);
        assertEquals(View.GONE, a.findViewById(R.id.eFab_start_quiz).getVisibility());
    }

    @Test
    public void quizAndAttachmentLessonsAsTheirCodeExpects() {
        // With lessonType quiz and empty video fields, the screen shows the quiz card titled with
        // the lesson title, and its start button passes the lesson id.
        LessonActivity_indi a = controller(505, "", "", "quiz").get();
        assertEquals("Lesson 505", ((TextView) a.findViewById(R.id.quizTitle)).getText().toString());
        a.findViewById(R.id.startQuiz).performClick();
        assertEquals(505, shadowOf(a).getNextStartedActivity().getIntExtra("lessonId", 0));
        // An "other" lesson with a PDF URL takes the document path. Its full-screen intent puts
        // the fully encoded URL inside the viewer address.
        a.PassLesson(lesson(506, "", "http://host/notes.pdf", "other"));
        a.findViewById(R.id.pdfFullscreenButton).performClick();
        assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fhost%2Fnotes.pdf",
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void noNetworkClosesTheLesson() {
        // A null active network makes the screen's network check fail at start.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LessonActivity_indi a = open(501, "y", "https://youtu.be/Xk9pQ2rT4sL");
        // Comparing with NetworkCheck.message() itself keeps the test independent of the exact
        // wording.
        assertEquals(NetworkCheck.message(), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
