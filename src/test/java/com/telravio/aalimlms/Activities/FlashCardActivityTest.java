/*
 * Tests flashcard sets from the main screen through FlashCardActivity. An empty set starts
 * nothing, while a set with cards passes them as a JSON string under "dma" with start position
 * "sp". In the viewer, prev and next appear only when a card lies that way, picture taps toggle
 * the audio bar, and offline steps show the network message. A GIF that fails to load hides the
 * image until the next card.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Fragments.DashFragmentTest.find;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.offline;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.row;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.screen;
import static com.telravio.aalimlms.Fragments.DashFragmentTest.startedBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.NetworkCheck;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FlashCardActivityTest extends ServerTest {

    @Test
    public void aFlashcardSetOpensAndStepsThroughItsCards() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get(); // the courses tab
        View sets = home.findViewById(R.id.recyclerViewForFlashcards);
        waitFor(() -> find(sets, "Empty Set") != null);
        // startedBy gives null when a click starts nothing, as for a set without cards, which
        // shows a toast instead.
        assertNull(startedBy(home, () -> row(sets, "Empty Set").performClick()));
        assertEquals("No flashcards", ShadowToast.getTextOfLatestToast());
        Intent i = startedBy(home, () -> row(sets, "Number Line").performClick());
        assertEquals(FlashCardActivity.class.getName(), screen(i));
        assertEquals(2, new JSONArray(i.getStringExtra("dma")).length());
        assertEquals(0, i.getIntExtra("sp", -1));

        FlashCardActivity a = Robolectric.buildActivity(FlashCardActivity.class, i).setup().get();
        View prev = a.findViewById(R.id.iv_prev), next = a.findViewById(R.id.iv_next);
        // The set has two cards. At position 0, prev is hidden and next shown; one step forward
        // swaps them, and one step back restores them.
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(View.VISIBLE, prev.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        prev.performClick();
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        // a tap on the picture hides the audio bar; the next shows it for 2 s
        View image = a.findViewById(R.id.gifImageView), audio = a.findViewById(R.id.audio_player);
        image.performClick();
        assertEquals(View.GONE, audio.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, audio.getVisibility());
        // Moving the main looper's clock on by 2 seconds runs the delayed hide of the audio bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, audio.getVisibility());

        // After offline(), a tap on next leaves the viewer on the first card, so prev stays hidden
        // and only the network toast appears.
        offline();
        next.performClick();
        assertEquals(NetworkCheck.message(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, prev.getVisibility());
    }

    @Test
    public void aStillImageShowsAfterAGifThatFailedToLoad() {
        String media = System.getProperty("lms.base_url") + "/media/";
        // Two cards on the test server's media path share one audio file: a GIF expected to fail
        // to load, then a PNG.
        String cards = "[{\"image_file\":\"" + media + "missing.gif\",\"audio_file\":\"" + media + "tone.wav\"},"
                + "{\"image_file\":\"" + media + "chart.png\",\"audio_file\":\"" + media + "tone.wav\"}]";
        Intent i = new Intent(context(), FlashCardActivity.class).putExtra("dma", cards).putExtra("sp", 0);
        FlashCardActivity a = Robolectric.buildActivity(FlashCardActivity.class, i).setup().get();
        View image = a.findViewById(R.id.gifImageView);
        // The failed GIF leaves the image view GONE, and stepping to the PNG card must make it
        // visible again.
        waitFor(() -> image.getVisibility() == View.GONE);
        a.findViewById(R.id.iv_next).performClick();
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
