// Stand-in player behind YouTubePlayerView and YouTubePlayerFragment (the YouTube Android Player API
// is a service not rebuilt here). It plays and draws nothing: it keeps the video id it was given
// and takes the settings the app's code makes.
package com.google.android.youtube.player;

class StandInYouTubePlayer implements YouTubePlayer {
    String videoId;

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void play() {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }
}
