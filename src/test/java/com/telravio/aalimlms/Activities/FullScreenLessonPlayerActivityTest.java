/*
 * Tests the full-screen player for each video type code. "v" resumes Vimeo from a position stored
 * under the video URL and keeps that position on back, and "y" loads the YouTube id from the link.
 * Any other code shows the empty-video screen, and "h" resumes an HTML5 video and resets its
 * stored position to 0 at the end.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.VideoView;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Helpers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FullScreenLessonPlayerActivityTest extends ServerTest {

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(Helpers.SHARED_PREF, 0);
    }

    /** Started as LessonActivity_indi's fullscreen button starts it. */
    private FullScreenLessonPlayerActivity open(String type, String url) {
        Intent i = new Intent(context(), FullScreenLessonPlayerActivity.class).putExtra("videoType", type)
                .putExtra("videoUrl", url).putExtra("lessonID", "502").putExtra("courseId", 0).putExtra("progress", 0f);
        return Robolectric.buildActivity(FullScreenLessonPlayerActivity.class, i).setup().get();
    }

    @Test
    public void vimeoResumesAndKeepsItsPlaceOnBack() {
        String url = "https://vimeo.com/123456789";
        // The resume point is stored under the URL itself; for Vimeo it is a float in seconds,
        // here 30.
        prefs().edit().putFloat(url, 30f).commit();
        FullScreenLessonPlayerActivity a = open("v", url);
        VimeoPlayerView vimeo = a.findViewById(R.id.vimeoPlayerLib);
        waitFor(() -> vimeo.getCurrentTimeSeconds() >= 30f);
        a.findViewById(R.id.previewSection).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.backButton).getVisibility());
        a.onBackPressed();
        // Back writes the current position under the same key, so the stored value is at least 30.
        assertTrue(prefs().getFloat(url, 0f) >= 30f);
        assertTrue(a.isFinishing());
    }

    @Test
    public void youtubePlaysAndUnknownTypeIsRefused() {
        YouTubePlayerView yt = open("y", "https://youtu.be/Pq7rS8tU9vW").findViewById(R.id.youtubePlayer);
        // The expected id is the path of the youtu.be short link.
        assertEquals("Pq7rS8tU9vW", yt.getVideoId());
        FullScreenLessonPlayerActivity a = open("x", "https://example.com/v.mp4");
        assertEquals("Proper Video URL is Missing", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyVideoScreen).getVisibility());
    }

    @Test
    public void html5ResumesAndStartsOverAfterTheEnd() {
        String url = System.getProperty("lms.base_url") + "/media/irrational-numbers.mp4";
        // HTML5 positions are stored as an int in milliseconds under the URL key, unlike the Vimeo
        // float. 7000 resumes at 7 seconds.
        prefs().edit().putInt(url, 7000).commit();
        FullScreenLessonPlayerActivity a = open("h", url);
        VideoView video = a.findViewById(R.id.html5Player);
        assertEquals(7000, video.getCurrentPosition());
        // Calling the completion listener directly stands for playback reaching the end. That
        // resets the stored position to 0, so the next open starts over.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(0, prefs().getInt(url, -1));
        // Back to the screen that opened the player, not a new lesson screen without its lesson.
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
