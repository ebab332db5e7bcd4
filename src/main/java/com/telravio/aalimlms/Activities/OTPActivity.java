/*
 * Checks a one-time SMS code for a phone number and, on success, stores the session and opens the
 * main screen. The SMS wait starts in onCreate and again after each successful resend. The
 * broadcast receiver exists only between onStart and onStop. A received SMS leads to the system
 * consent screen, whose result arrives in onActivityResult. From there the digits are put into the
 * field, but the user still taps verify to send them.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Verifies the SMS code sent to the number in "pn" (country code in "code"). While shown it waits
 * for the SMS through the SMS User Consent API and puts the code it finds into the field.
 */
public class OTPActivity extends AppCompatActivity {

    /**
     * Ties the consent screen's result back to onActivityResult; any int not used by another
     * request would work.
     */
    private static final int REQ_USER_CONSENT = 200;

    TextView tv_number;
    EditText et_otp;
    Button btn_verify, btn_resend;
    private ProgressBar progressBar;

    /**
     * code and pn come from the intent and are sent unchanged on resend. For example, code "44"
     * and pn "7000" show "Code sent to +44 7000".
     */
    String code, pn;
    /**
     * Created afresh in every onStart and unregistered in onStop, so it exists only while the
     * screen is started.
     */
    SmsBroadcastReceiver smsBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        code = getIntent().getStringExtra("code");
        pn = getIntent().getStringExtra("pn");

        init();
        initProgressBar();

        startSmsUserConsent();
    }

    private void init() {
        tv_number = findViewById(R.id.tv_number);
        et_otp = findViewById(R.id.et_otp);
        btn_verify = findViewById(R.id.btn_verify);
        btn_resend = findViewById(R.id.btn_resend);

        tv_number.setText("Code sent to +" + code + " " + pn);

        btn_verify.setOnClickListener(v -> verify_otp());
        btn_resend.setOnClickListener(v -> resend_otp());
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse circle = new MultiplePulse();
        progressBar.setIndeterminateDrawable(circle);
    }

    /** Starts the wait for one SMS from any sender; the broadcast receiver gets the answer. */
    private void startSmsUserConsent() {
        // The wait ends after the first matching SMS or a timeout, which is why each resend must
        // start a new one.
        SmsRetriever.getClient(this).startSmsUserConsent(null);
    }

    private void registerBroadcastReceiver() {
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        // onSuccess receives the system consent Intent, which must be launched for a result.
        // onFailure covers the timeout and only logs.
        smsBroadcastReceiver.smsBroadcastReceiverListener = new SmsBroadcastReceiver.SmsBroadcastReceiverListener() {
            @Override
            public void onSuccess(Intent intent) {
                startActivityForResult(intent, REQ_USER_CONSENT);
            }

            @Override
            public void onFailure() {
                Log.e("OTPActivity", "SMS consent timed out");
            }
        };
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The broadcast comes from Play services, another app, so the receiver is exported; the
        // permission lets only Play services send it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            // Before API 33 the exported flag parameter does not exist, so the four-argument form
            // is used.
            registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(smsBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted consent carries the message. A denied one returns RESULT_CANCELED and
        // leaves the field as the user typed it.
        if (requestCode == REQ_USER_CONSENT && resultCode == RESULT_OK && data != null) {
            String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            getOtpFromMessage(message);
        }
    }

    /** Puts the first run of 4 to 6 digits of the SMS text into the code field. */
    private void getOtpFromMessage(String message) {
        // The lookarounds stop the match from being part of a longer number. In "Your code 123456
        // ref 9876543" the match is 123456; every 4 to 6 digit run inside 9876543 touches another
        // digit, so it cannot match.
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(message);
        if (matcher.find()) {
            et_otp.setText(matcher.group(0));
        }
    }

    private void verify_otp() {
        String otp = et_otp.getText().toString().trim();
        // After trim, only an empty string is rejected. Length and digits are not checked before
        // sending.
        if (otp.isEmpty()) {
            Toast.makeText(this, "Enter the code", Toast.LENGTH_SHORT).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        // The stored user id, 0 when missing, is sent as a string along with the code and this
        // device's id.
        int userId = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getInt("userId", 0);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<UserSchema> call = api.getOTPverify(otp, Helpers.getDeviceID(this), "" + userId);

        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                UserSchema user = response.body();
                // Success needs both a body and a status of exactly "success". An error response
                // has a null body and lands on "Wrong code..".
                if (user != null && "success".equals(user.getStatus())) {
                    // Saved before MainActivity starts, so the session values are already in
                    // preferences when it opens.
                    saveUserDataOnSharedPreference(user);

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // If MainActivity is already in the task, CLEAR_TOP removes the activities
                    // above it. finish also closes this screen, so Back does not return to the
                    // code entry.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("sign", "watch");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(OTPActivity.this, "Wrong code..", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Toast.makeText(OTPActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void resend_otp() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<UserSchema> call = api.otp_resend(pn, code);

        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                // Any non-null body counts as sent; its status is not checked here.
                if (response.body() != null) {
                    Toast.makeText(OTPActivity.this, "Code sent again", Toast.LENGTH_SHORT).show();
                    // A new wait, for the new SMS.
                    startSmsUserConsent();
                } else {
                    Toast.makeText(OTPActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                Toast.makeText(OTPActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /** Stores the session the same way SignInActivity does. */
    private void saveUserDataOnSharedPreference(UserSchema user) {
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userToken", user.getToken());
        editor.putInt("userId", user.getUserId());
        editor.putInt("userValidity", user.getValidity());
        editor.putString("userFirstName", user.getFirstName());
        editor.putString("userLastName", user.getLastName());
        editor.putString("userRole", user.getRole());
        editor.putString("status", user.getStatus());
        editor.putString("device_id", user.getDevice_id());
        // Concatenating with "" turns a null image into the string "null".
        editor.putString("image", user.getImage() + "");

        // If getInstructor throws, u_type is left unset, and the other fields are still saved by
        // the apply below.
        try {
            editor.putInt("u_type", user.getInstructor());
            Log.e("otp u_type--t1-s0", "@-->" + user.getInstructor());
        } catch (Exception e) {
            Log.e("otp u_type--t1-s0 ee", "@-->" + e);
        }
        // apply writes to disk in the background, but the new values are visible at once to any
        // reader in this process, including MainActivity started right after.
        editor.apply();
    }
}
