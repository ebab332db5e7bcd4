package com.telravio.aalimlms.Utils;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Entry animations for list rows, played when a row is first bound.
 */
public class ItemAnimation {

    /**
     * The type the adapters pass: the row fades in while rising from below. Any other type only
     * fades in.
     */
    public static final int BOTTOM_UP = 2;

    private static final long DURATION = 300;
    private static final long STAGGER = 75;
    /**
     * Rows past this index start at once, so rows bound while scrolling are not held back.
     */
    private static final int MAX_STAGGERED = 8;

    /**
     * Plays the entry animation of the given type. A position of -1 starts at once; other
     * positions are staggered by their index.
     */
    public static void animate(View view, int position, int type) {
        // For example position 3 waits 225 ms, and position 20 is capped at 8 and waits 600 ms.
        long delay = position < 0 ? 0 : Math.min(position, MAX_STAGGERED) * STAGGER;
        // Cancelling first stops an animation still running on a recycled view from finishing over
        // the new one.
        view.animate().cancel();
        view.setAlpha(0f);
        if (type == BOTTOM_UP) {
            // 40 dp in pixels, so the rise looks the same on every screen density.
            view.setTranslationY(view.getResources().getDisplayMetrics().density * 40);
        }
        // translationY(0) is also set for the other types, whose rows never moved, so it leaves
        // them unchanged.
        view.animate()
                .alpha(1f)
                .translationY(0f)
                .setStartDelay(delay)
                .setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
