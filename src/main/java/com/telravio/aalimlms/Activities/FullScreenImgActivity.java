/*
 * Displays one image, taken from the "url" intent extra, full screen with Glide, with a back
 * button that closes the activity. The progress spinner gets a Circle drawable and is then hidden
 * at the end of onCreate, without waiting for the load to finish.
 */
package com.telravio.aalimlms.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.Circle;
import com.telravio.aalimlms.R;

public class FullScreenImgActivity extends AppCompatActivity {
    /**
     * Stays empty if the intent has no "url" extra, and then no load is started.
     */
    String url = "";
    ProgressBar pdfFullscreenProgressBar;
    RelativeLayout pdfFullscreenProgressBarLayout;
    LinearLayout pdfFullscreenViewLayout;
    ImageView pdfFullscreenImageView;
    Button pdfFullscreenBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_img);

        // FLAG_SECURE blocks screenshots of this window and hides its content in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        pdfFullscreenProgressBarLayout = findViewById(R.id.pdfFullscreenProgressBarLayout);
        pdfFullscreenProgressBar = findViewById(R.id.pdfFullscreenProgressBar);
        pdfFullscreenViewLayout = findViewById(R.id.pdfFullscreenViewLayout);
        pdfFullscreenImageView = findViewById(R.id.pdfFullscreenImageview);
        pdfFullscreenBackButton = findViewById(R.id.pdfFullscreenBackButton);

        pdfFullscreenProgressBar.setIndeterminateDrawable(new Circle());

        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            Log.e("url intent-->", "" + url);

            Glide.with(this).asBitmap().load(url).into(pdfFullscreenImageView);
        }
        pdfFullscreenBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Back Button For Full Screen
                FullScreenImgActivity.this.finish();
            }
        });

        //hide
        pdfFullscreenProgressBarLayout.setVisibility(View.GONE);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
