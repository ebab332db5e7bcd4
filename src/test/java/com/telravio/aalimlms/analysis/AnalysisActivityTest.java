/*
 * Checks AnalysisActivity against the seeded server. For a user with subjects, it waits until the
 * data view and the name are shown, then reads one subject card's progress. It swipes the carousel
 * one card and waits for the next subject's figures. The back control must close the screen. A
 * user with no subjects must see a toast and have the activity finish on its own.
 */
package com.telravio.aalimlms.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AnalysisActivityTest extends ServerTest {

    private static String text(AnalysisActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void subjectsShowTheirProgressAndTheCarouselSwitchesThem() {
        signIn(1, "tok-ayesha-0001", 1);
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        // The figures come from a server reply, so the test waits for the data view and the user
        // name before reading anything.
        waitFor(() -> activity.findViewById(R.id.sv_data).getVisibility() == View.VISIBLE
                && text(activity, R.id.userName).length() > 0);
        assertEquals("Ayesha Rahman", text(activity, R.id.userName));
        // course 102 first: Physics, nothing done yet
        assertEquals("Physics", text(activity, R.id.item_name));
        assertEquals("0%", text(activity, R.id.item_price));
        // The counts read done / total, so "0 / 1" means none of one item is done.
        assertEquals("0 / 1", text(activity, R.id.per_easy));

        // swipe the carousel on by one card: Mathematics, one of its four videos watched
        DiscreteScrollView picker = activity.findViewById(R.id.item_picker);
        // PagerSnapHelper finds the child snapped to the centre, and its adapter position plus one
        // is the next card in the carousel.
        View centre = new PagerSnapHelper().findSnapView(picker.getLayoutManager());
        picker.smoothScrollToPosition(picker.getChildAdapterPosition(centre) + 1);
        // The scroll is smooth, so the labels change only after the looper runs; waitFor idles it
        // until the new subject's name appears.
        waitFor(() -> text(activity, R.id.item_name).equals("Mathematics"));
        assertEquals("1 / 4", text(activity, R.id.per_easy));
        assertEquals("0 / 1", text(activity, R.id.per_med));

        activity.findViewById(R.id.home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSubjectsClosesWithAMessage() {
        signIn(3, "tok-fathima-0003", 0);
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        // The activity finishes itself, so the test waits for isFinishing rather than calling
        // anything.
        waitFor(activity::isFinishing);
        assertEquals("No data available..", ShadowToast.getTextOfLatestToast());
    }
}
