/*
 * Tests the downloads list over real files in the app's root download directory. Clicking a row
 * starts a share intent that carries a PDF through the app's provider authority. Deleting through
 * the confirmation dialog removes the file and its row, and removing the last file closes the
 * screen.
 */
package com.telravio.aalimlms.Activities;

import static com.telravio.aalimlms.Activities.LessonViews.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;
import com.telravio.aalimlms.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DownLoadListActivityTest extends ServerTest {

    /** What MaterialListActivity's downloads leave in the folder: "<lessonId><title>.pdf". */
    private static File download(String name) throws Exception {
        // Empty files are enough, because the tests need only the names to appear as rows.
        File f = new File(Utils.getRootDirPath(context()), name);
        f.createNewFile();
        return f;
    }

    private static void delete(DownLoadListActivity a, String name) {
        row(a, name).findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work queued by the confirm click finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listSharesAndDeletesDownloads() throws Exception {
        File notes = download("506Chapter Notes.pdf");
        download("511Formula Sheet.pdf");
        DownLoadListActivity a = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        row(a, "506Chapter Notes.pdf").performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, so the type and stream are
        // read from that inner intent.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telravio.aalimlms.provider", uri.getAuthority());
        delete(a, "506Chapter Notes.pdf");
        assertFalse(notes.exists());
        assertEquals("File deleted successfully..", ShadowToast.getTextOfLatestToast());
        assertNull(row(a, "506Chapter Notes.pdf"));
        delete(a, "511Formula Sheet.pdf");
        // Deleting the second and last file leaves the list empty. That shows "No downloads.." and
        // finishes the activity.
        assertEquals("No downloads..", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
