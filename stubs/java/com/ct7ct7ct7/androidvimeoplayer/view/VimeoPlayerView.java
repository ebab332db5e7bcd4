// Stand-in for the Vimeo player's VimeoPlayerView (com.ct7ct7ct7.androidvimeoplayer.view), a renderer
// not rebuilt here, with the members LessonActivity, LessonActivity_indi and
// FullScreenLessonPlayerActivity call. It draws and fetches nothing: loadVideo keeps the video id and
// then tells the ready listeners (on the main thread, after the caller has added them). It keeps a
// play position: seekTo sets it, and it runs on with the clock between play() and pause().
// pause() and getCurrentTimeSeconds() answer before initialize too (position 0).
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerErrorListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

import java.util.ArrayList;
import java.util.List;

public class VimeoPlayerView extends FrameLayout {
    private final List<VimeoPlayerReadyListener> readyListeners = new ArrayList<>();
    private int videoId;
    private float positionSeconds;
    // While playing: the uptime at which positionSeconds was taken; otherwise -1.
    private long playingSince = -1;

    public VimeoPlayerView(Context context) {
        super(context);
    }

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(boolean handleLifecycle, int videoId, String hashKey) {
        this.videoId = videoId;
    }

    public void loadVideo(int videoId) {
        this.videoId = videoId;
        positionSeconds = 0;
        playingSince = -1;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (VimeoPlayerReadyListener listener : new ArrayList<>(readyListeners)) {
                listener.onReady("Vimeo video " + this.videoId, 0f, new TextTrack[0]);
            }
        });
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
        readyListeners.add(listener);
    }

    /**
     * Drops the listener, unlike the library's player, which reports player errors to it.
     */
    public void addErrorListener(VimeoPlayerErrorListener listener) {
    }

    public void setFullscreenVisibility(boolean visible) {
    }

    /**
     * Ignored here; the library's player applies the volume to the video.
     */
    public void setVolume(float volume) {
    }

    public void play() {
        if (playingSince < 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        positionSeconds = getCurrentTimeSeconds();
        playingSince = -1;
    }

    public void seekTo(float seconds) {
        positionSeconds = seconds;
        if (playingSince >= 0) {
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public float getCurrentTimeSeconds() {
        if (playingSince < 0) {
            return positionSeconds;
        }
        return positionSeconds + (SystemClock.uptimeMillis() - playingSince) / 1000f;
    }
}
