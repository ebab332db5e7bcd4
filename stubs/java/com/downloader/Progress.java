// Replacement for PRDownloader's Progress (library com.downloader): the bytes written so far and the
// file's full size (-1 when the server does not say), read as public fields by
// MaterialListActivity's OnProgressListener.
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
