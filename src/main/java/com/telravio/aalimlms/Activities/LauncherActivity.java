/*
 * Splash screen that shows the installed version name, then opens WelcomeActivity after
 * SPLASH_DISPLAY_LENGTH milliseconds. The window is secure and laid out full screen beneath the
 * system bars.
 */
package com.telravio.aalimlms.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telravio.aalimlms.R;

public class LauncherActivity extends AppCompatActivity {


    TextView tv_app_version;
    /**
     * Starts at "1.0" and keeps that value if the package lookup below fails.
     */
    String app_ver = "1.0";

    public static int SPLASH_DISPLAY_LENGTH = 2200;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // FLAG_LAYOUT_NO_LIMITS together with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the splash
        // layout extend under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // If getPackageInfo throws, the exception is only printed and the version text is not set,
        // so the layout's own text remains.
        try {
            app_ver = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            Log.e("app_version-->", "-->" +app_ver);
            tv_app_version= findViewById(R.id.tv_app_version);
            tv_app_version.setText("Version "+ app_ver);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // After 2200 ms, the splash starts WelcomeActivity and finishes itself so that back does
        // not return to it; leaving the splash before then cancels it (onDestroy).
        handler.postDelayed(() -> {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, including the
        // delayed start of WelcomeActivity.
        handler.removeCallbacksAndMessages(null);
    }

}
