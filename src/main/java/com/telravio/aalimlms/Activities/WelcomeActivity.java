/*
 * Shows the welcome layout with screen capture blocked, and sends the user to sign in or to
 * register. Each button only starts the next activity and does not finish this one, so Back from
 * either screen returns here.
 */
package com.telravio.aalimlms.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telravio.aalimlms.R;

/**
 * First screen after the splash: the app's name and logo, with "Sign in" and "Register".
 */
public class WelcomeActivity extends AppCompatActivity {

    Button btn_sign_in, btn_register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Passing FLAG_SECURE as both value and mask turns on only that flag, so screenshots and
        // the recent-apps thumbnail of this window come out blank.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        btn_sign_in = findViewById(R.id.btn_sign_in);
        btn_register = findViewById(R.id.btn_register);

        btn_sign_in.setOnClickListener(v -> startActivity(new Intent(WelcomeActivity.this, SignInActivity.class)));
        btn_register.setOnClickListener(v -> startActivity(new Intent(WelcomeActivity.this, SignUpActivity.class)));
    }
}
