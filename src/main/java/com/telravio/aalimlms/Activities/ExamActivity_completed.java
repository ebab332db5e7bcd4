/*
 * Shows the completed-quiz page for a lesson in a WebView, built the same way as the quiz screen
 * but on Api.QUIZ_BASE_URL_COMPLETED. It reuses the activity_exam layout, reads the user id from
 * shared preferences and the lesson id from the intent, and appends both to the base address. A
 * spinner covers loading until the page finishes, and takeAgain reloads the same page.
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
import com.github.ybq.android.spinkit.style.Wave;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

public class ExamActivity_completed extends AppCompatActivity {

    private int lessonId;
    private ProgressBar progressBar;
    /**
     * Only given its Wave animation in initProgressBar.
     */
    private ProgressBar progressBarForVideoPlayer;
    WebView quizView;
    /**
     * Stays 0 when no user id is stored, and that 0 still goes into the URL.
     */
    int userId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the quiz layout, so the same view ids are looked up.
        setContentView(R.layout.activity_exam);
        init();

        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

        userId = sharedPreferences.getInt("userId", 0);
        Log.e("userId-->", userId+"");
        initProgressBar();
        // Both ids must be read before setupQuizWebView builds the URL from them.
        getTheLessonId();
        setupQuizWebView();

    }

    private void init(){
        quizView=findViewById(R.id.quizView);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);

        progressBar.setIndeterminateDrawable(new MultiplePulse());
        progressBarForVideoPlayer = findViewById(R.id.loadingVideoPlayer);
        progressBarForVideoPlayer.setIndeterminateDrawable(new Wave());

    }

    /**
     * The lessonId extra is read as a Serializable and cast to int, so it must be an Integer; a
     * missing extra makes the unboxing throw.
     */
    private void getTheLessonId() {
        //get the lesson id passed in the intent
        lessonId = (int) getIntent().getSerializableExtra("lessonId");

    }

    private void setupQuizWebView(){
        progressBar.setVisibility(View.VISIBLE);
        quizView.getSettings().setJavaScriptEnabled(true);
        quizView.getSettings().setDomStorageEnabled(true);
        quizView.getSettings().setDomStorageEnabled(true);
        // For example, lesson 12 and user 7 give QUIZ_BASE_URL_COMPLETED followed by "12/7".
        quizView.loadUrl(Api.QUIZ_BASE_URL_COMPLETED+lessonId+"/"+userId);
        Log.e("exam_url-->",Api.QUIZ_BASE_URL_COMPLETED+lessonId+"/"+userId);
        // Setting a WebViewClient keeps link navigation inside this WebView, and the spinner is
        // hidden when a page finishes loading.
        quizView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Reloads the completed-quiz page, because this screen's URL is built on the completed base
     * and not the quiz base.
     */
    public void takeAgain(View view) {
        setupQuizWebView();

    }
}
