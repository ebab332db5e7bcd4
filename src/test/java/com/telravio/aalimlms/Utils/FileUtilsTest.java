package com.telravio.aalimlms.Utils;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void plainPathAndFileUriGiveTheirPath() {
        String path = "/storage/emulated/0/Pictures/photo one.jpg";
        // The Uri here has no scheme, only a path containing a space; getPath must return it
        // unchanged.
        assertEquals(path, FileUtils.getPath(ctx, Uri.parse(path)));
        // Uri.fromFile percent-encodes the space, so this passing means getPath hands back the
        // decoded path.
        assertEquals(path, FileUtils.getPath(ctx, Uri.fromFile(new File(path))));
    }

    @Test
    public void contentUriGivesDataColumn() {
        // Registers DataProvider under the authority test.files, so the resolver sends the content
        // URI below to it.
        Robolectric.setupContentProvider(DataProvider.class, "test.files");
        assertEquals("/sdcard/Download/notes.pdf",
                FileUtils.getPath(ctx, Uri.parse("content://test.files/item/1")));
    }

    /** Answers every query with one row whose _data column is a fixed path. */
    public static class DataProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort and always returns the same row, so any path
         * getPath reports must come from the data column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/sdcard/Download/notes.pdf"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
