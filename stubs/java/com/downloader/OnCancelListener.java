// Replacement for PRDownloader's OnCancelListener (library com.downloader): told of a download that
// stopped after PRDownloader.cancelAll, on the main thread. Written from MaterialListActivity's
// anonymous listener.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
