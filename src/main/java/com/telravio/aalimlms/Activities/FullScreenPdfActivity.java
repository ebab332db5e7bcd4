/*
 * Shows the document at the "url" extra in a zoomable WebView behind a spinner, and downloads the
 * file at the "download_url" extra through the system DownloadManager. PdfWebviewClient reloads
 * the page until two seconds have passed, then swaps the spinner for the content. A receiver
 * registered in onCreate opens the system Downloads screen when a download completes, and
 * onDestroy unregisters it. The window is marked secure.
 */
package com.telravio.aalimlms.Activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.Circle;
import com.telravio.aalimlms.R;

import java.util.concurrent.TimeUnit;

public class FullScreenPdfActivity extends AppCompatActivity {


    RelativeLayout pdfFullscreenProgressBarLayout;
    ProgressBar pdfFullscreenProgressBar;
    LinearLayout pdfFullscreenViewLayout;
    WebView pdfFullscreenWebview;
    Button pdfFullscreenBackButton;

    Button downloadAttachmentButton;

    DownloadManager downloadManager;
    BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_pdf);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        pdfFullscreenProgressBarLayout = findViewById(R.id.pdfFullscreenProgressBarLayout);
        pdfFullscreenProgressBar = findViewById(R.id.pdfFullscreenProgressBar);
        pdfFullscreenViewLayout = findViewById(R.id.pdfFullscreenViewLayout);
        pdfFullscreenWebview = findViewById(R.id.pdfFullscreenWebview);
        pdfFullscreenBackButton = findViewById(R.id.pdfFullscreenBackButton);


        pdfFullscreenProgressBar.setIndeterminateDrawable(new Circle());


        pdfFullscreenWebview.getSettings().setJavaScriptEnabled(true);
        pdfFullscreenWebview.getSettings().supportZoom();
        pdfFullscreenWebview.getSettings().setSupportZoom(true);
        pdfFullscreenWebview.getSettings().setBuiltInZoomControls(true);
        // Creating the client hides the content, shows the spinner and starts its timer, all
        // before loadUrl on the next line.
        pdfFullscreenWebview.setWebViewClient(new PdfWebviewClient());
        pdfFullscreenWebview.loadUrl(getIntent().getStringExtra("url"));

        pdfFullscreenBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initBroadcastReceiver();
        downloadAttachmentButton = findViewById(R.id.downloadAttachmentButtonAA);
        downloadAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAttachemt();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Enqueues a default request for the "download_url" extra. Completion is reported to the
     * receiver from initBroadcastReceiver.
     */
    public void downloadAttachemt(){
        downloadManager =(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("download_url")));
        downloadManager.enqueue(request);

    }
    private void initBroadcastReceiver() {
        // A completed download opens the system Downloads screen; the receiver is unregistered in
        // onDestroy.
        registerReceiver(downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent downloadsIntent = new Intent();
                downloadsIntent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
                startActivity(downloadsIntent);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    /**
     * startTime is set once, when the client is created, so every reload is timed from that moment
     * and not from its own start.
     */
    private class PdfWebviewClient extends WebViewClient {
        long startTime;

        public PdfWebviewClient() {
            pdfFullscreenViewLayout.setVisibility(View.GONE);
            pdfFullscreenProgressBarLayout.setVisibility(View.VISIBLE);
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            long endTime = System.currentTimeMillis();
            long difference = endTime - startTime;
            // toSeconds truncates the elapsed time. For example, a load that finishes after 1900
            // ms gives 1 and triggers another reload, while one that finishes after 2300 ms gives
            // 2 and shows the page.
            long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);
            // Reload until at least two seconds have passed since the client was created
            if (elapsedSeconds < 2) {
                pdfFullscreenWebview.loadUrl(getIntent().getStringExtra("url"));
            } else {
                pdfFullscreenProgressBarLayout.setVisibility(View.GONE);
                pdfFullscreenViewLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
