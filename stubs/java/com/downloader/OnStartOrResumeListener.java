// Replacement for PRDownloader's OnStartOrResumeListener (library com.downloader): told of a
// download that starts or resumes, on the main thread. Written from MaterialListActivity's
// anonymous listener.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
