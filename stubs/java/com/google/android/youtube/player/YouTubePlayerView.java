// Stand-in for the YouTube Android Player API's YouTubePlayerView (com.google.android.youtube.player),
// a service not rebuilt here. LessonActivity and FullScreenLessonPlayerActivity find it by id and call
// initialize(key, listener); it answers at once with onInitializationSuccess and a player that keeps
// the video it is given (getVideoId). It draws nothing of its own.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final StandInYouTubePlayer player = new StandInYouTubePlayer();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Succeeds at once and ignores the key; the real view initializes asynchronously.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    // The id of the video last loaded, or null.
    public String getVideoId() {
        return player.videoId;
    }
}
