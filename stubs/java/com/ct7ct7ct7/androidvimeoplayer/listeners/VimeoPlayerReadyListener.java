// Stand-in for the Vimeo player's VimeoPlayerReadyListener (com.ct7ct7ct7.androidvimeoplayer.listeners),
// a renderer not rebuilt here, as LessonActivity, LessonActivity_indi and
// FullScreenLessonPlayerActivity implement it: told when the video is ready, or that it could not be set up.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

public interface VimeoPlayerReadyListener {
    void onReady(String title, float duration, TextTrack[] textTrackArray);

    void onInitFailed();
}
