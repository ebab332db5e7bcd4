// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player), a service not rebuilt here. It is what
// onInitializationFailure receives; LessonActivity_indi calls isUserRecoverableError,
// getErrorDialog(activity, requestCode) and toString. The stand-in players always initialize, so
// none is ever made.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class YouTubeInitializationResult {
    private YouTubeInitializationResult() {
    }

    /**
     * Always false here, unlike the real per-error answer.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }

    @Override
    public String toString() {
        return "YouTube player not available";
    }
}
