// Replacement for PRDownloader's Error (library com.downloader): why a download failed, handed to
// OnDownloadListener.onError; MaterialListActivity logs getServerErrorMessage().
package com.downloader;

public class Error {
    private final String serverErrorMessage;

    public Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
