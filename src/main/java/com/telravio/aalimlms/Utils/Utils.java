package com.telravio.aalimlms.Utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The download folder and the download progress text.
 */
public class Utils {

    /**
     * The app's own external files folder, or its internal files folder when there is no
     * external storage.
     */
    public static String getRootDirPath(Context context) {
        // Both folders belong to the app, so they need no storage permission and are removed with
        // it.
        File dir = context.getApplicationContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getApplicationContext().getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * For example "1.25 MB / 4.00 MB".
     */
    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return bytesToMb(currentBytes) + " / " + bytesToMb(totalBytes);
    }

    private static String bytesToMb(long bytes) {
        // Locale.ENGLISH keeps a dot as the decimal sign; 1310720 bytes gives "1.25 MB".
        return String.format(Locale.ENGLISH, "%.2f MB", bytes / (1024.0 * 1024.0));
    }
}
