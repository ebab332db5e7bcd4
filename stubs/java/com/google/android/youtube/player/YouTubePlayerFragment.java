// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (com.google.android.youtube.player),
// a service not rebuilt here. A framework android.app.Fragment, placed by a <fragment> tag and found by
// LessonActivity_indi with getFragmentManager().findFragmentById; its view is an empty FrameLayout.
// initialize(key, listener) answers at once with onInitializationSuccess and a player that keeps the
// video it is given (getVideoId).
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private final StandInYouTubePlayer player = new StandInYouTubePlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Succeeds at once and ignores the key; the real fragment initializes asynchronously.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    // The id of the video last loaded, or null.
    public String getVideoId() {
        return player.videoId;
    }
}
