package com.telravio.aalimlms.Activities;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Finds what a screen shows by its text, and the list row that holds a text. */
final class LessonViews {

    /**
     * Returns the first matching view that is actually on screen, or null. findViewsWithText
     * matches a case-insensitive substring of the text.
     */
    static View shown(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : out) if (v.isShown()) return v;
        return null;
    }

    /** Whether the screen holds a view with this text, shown or on a tab not chosen. */
    static boolean has(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    /**
     * Walks up from the shown text to the direct child of a RecyclerView. Returns null when the
     * text is not shown or lies outside any list.
     */
    static View row(Activity a, String text) {
        View v = shown(a, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
