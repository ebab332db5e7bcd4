// Replacement for PRDownloader's OnDownloadListener (library com.downloader): told of the end of a
// download, on the main thread. Written from MaterialListActivity's anonymous listener.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
