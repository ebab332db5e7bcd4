// Replacement for PRDownloader's OnProgressListener (library com.downloader): told of bytes written
// so far, on the main thread. Written from MaterialListActivity's anonymous listener.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
