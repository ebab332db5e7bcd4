// Stand-in for MXMediaPicker's ResultItem (tech.mingxi.mediapicker.models), written from the app's
// callers: one picked item, with the Uri the system picker returned (logged) and getPath(), a
// plain file path that callers turn into a File or pass through Uri.parse.
package tech.mingxi.mediapicker.models;

import android.net.Uri;

public class ResultItem {

    private final Uri uri;
    private final String path;

    public ResultItem(Uri uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }
}
