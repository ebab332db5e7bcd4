// Replacement for PRDownloader's OnPauseListener (library com.downloader): told of a download that
// stopped after PRDownloader.pause, on the main thread. Written from MaterialListActivity's
// anonymous listener.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
