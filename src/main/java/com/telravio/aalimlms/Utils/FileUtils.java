package com.telravio.aalimlms.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Filesystem path of a Uri.
 */
public class FileUtils {

    /**
     * A Uri with no scheme (built from a plain path) or a file Uri gives its path. A content Uri
     * gives the resolver's _data column, or null when the provider has none.
     */
    public static String getPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A null scheme is read as a plain path, so Uri.parse of a bare file path (as the picker
        // results give) ends here.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // getColumnIndex gives -1 when the provider returned no _data column; the
                    // method then falls through to null.
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // A failing query is only logged and also ends in null, so callers see one failure
                // value.
                e.printStackTrace();
            }
        }
        return null;
    }
}
