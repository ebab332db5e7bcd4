// Replacement for PRDownloader's Status (library com.downloader): the state of a download by id, as
// PRDownloader.getStatus(id) answers it (MaterialListActivity compares with RUNNING and COMPLETED).
package com.downloader;

public enum Status {
    UNKNOWN, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED
}
