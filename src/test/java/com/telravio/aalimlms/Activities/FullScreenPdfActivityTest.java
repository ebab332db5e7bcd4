/*
 * Runs the full-screen PDF screen end to end: it starts the screen with a viewer URL and a
 * separate raw download URL, checks that the web view loaded the viewer URL, clicks download and
 * checks the DownloadManager request, simulates the completion broadcast, and expects the
 * downloads list to open. Finally the back button must finish the screen. context() is inherited
 * from ServerTest.
 */
package com.telravio.aalimlms.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FullScreenPdfActivityTest extends ServerTest {

    @Test
    public void showsTheDocumentAndDownloadsIt() {
        String pdf = Api.BASE_URL_PREFIX + "/media/notes.pdf";
        // The screen is expected to load the "url" extra exactly as given, so this viewer string
        // is built without encoding the PDF address.
        String viewer = "https://docs.google.com/gview?embedded=true&url=" + pdf;
        // The extras MaterialListActivity's full-screen button sends.
        Intent intent = new Intent(context(), FullScreenPdfActivity.class).putExtra("url", viewer).putExtra("download_url", pdf);
        FullScreenPdfActivity a = Robolectric.buildActivity(FullScreenPdfActivity.class, intent).setup().get();
        assertEquals(viewer, shadowOf((WebView) a.findViewById(R.id.pdfFullscreenWebview)).getLastLoadedUrl());

        a.findViewById(R.id.downloadAttachmentButtonAA).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) reads the first request enqueued in the shadow DownloadManager, so this
        // click must be the test's first download.
        assertEquals(pdf, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The broadcast is delivered through the main looper, and idling it runs the screen's
        // receiver before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(a).getNextStartedActivity().getAction());

        // The back button alone must finish the screen; isFinishing turns true as soon as finish
        // is called.
        a.findViewById(R.id.pdfFullscreenBackButton).performClick();
        assertEquals(true, a.isFinishing());
    }
}
