/*
 * Loads one lesson's quiz page into a WebView and hides the spinner when the page finishes
 * loading. The page address is the quiz base URL followed by the lesson id and the user id. Both
 * ids are read in onCreate before the first load, and takeAgain reuses them.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

/**
 * Shows the quiz of one lesson in a WebView, like ExamActivity. The URL is built from the
 * "lessonId" extra and the stored user id.
 */
public class QuizActivity extends AppCompatActivity {

    private int lessonId;
    private ProgressBar progressBar;
    WebView quizView;
    /**
     * 0 when no user id is stored, and 0 is then placed in the URL as is.
     */
    int userId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        quizView=findViewById(R.id.quizView);

        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("userId", 0);
        Log.e("userId-->", userId+"");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());

        // A missing "lessonId" extra reads as 0.
        lessonId = getIntent().getIntExtra("lessonId", 0);
        setupQuizWebView();
    }

    private void setupQuizWebView(){
        // Settings and client are reapplied on every call. takeAgain relies on that, and on this
        // line, to show the spinner until the reload finishes.
        progressBar.setVisibility(View.VISIBLE);
        quizView.getSettings().setJavaScriptEnabled(true);
        quizView.getSettings().setDomStorageEnabled(true);
        quizView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // For example, lessonId 12 and userId 5 load the base URL followed by "12/5".
        quizView.loadUrl(Api.QUIZ_BASE_URL+lessonId+"/"+userId);
        Log.e("quiz_url-->",Api.QUIZ_BASE_URL+lessonId+"/"+userId);
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /** Loads the same quiz again from the start. */
    public void takeAgain(View view) {
        setupQuizWebView();
    }
}
