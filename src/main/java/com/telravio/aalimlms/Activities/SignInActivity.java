/*
 * Runs the phone sign-in screen. If a verified session is already stored, it goes straight to
 * MainActivity; otherwise it shows the country picker and phone field. login_with_phone sends the
 * number, the picked dialling code and a derived country flag to the server. An unregistered
 * number is sent to SignUpActivity_Board, and a known one is sent to OTPActivity after the
 * returned profile is written to shared preferences. ccp1_code and country are kept in fields
 * because the delayed sign-up hand-off reads them after the request returns.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.developer.kalert.KAlertDialog;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.hbb20.CountryCodePicker;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignInActivity extends AppCompatActivity {

    CountryCodePicker ccp1;
    /**
     * Dialling code without the plus sign, such as "91". It is set from the picker's default in
     * init and updated by the change listener, so it always follows the current selection.
     */
    String ccp1_code = "";
    EditText phoneForLogin;
    private ProgressBar progressBar;
    /**
     * Flag sent to the server: "0" for dialling code 91 and "1" for any other code. It is
     * recomputed on each sign-in attempt.
     */
    String country = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);

        // A stored userValidity of 1 means a verified session exists. The clear-top and new-task
        // flags start MainActivity as a fresh task, and finish removes this screen from the back
        // stack.
        if (isLoggedIn()) {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("sign","watch");
            startActivity(mainIntent);
            finish();
        } else {
            // FLAG_SECURE stops screenshots and keeps the window off non-secure displays while the
            // number is typed.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // With no layout limits, the content can draw under the system bars.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            YoYo.with(Techniques.FadeInDown).duration(1200).playOn(findViewById(R.id.applicationLogo));

            init();
            initProgressBar();
        }
    }

    private boolean isLoggedIn() {
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install or a cleared key counts as signed out.
        int userValidity = sharedPreferences.getInt("userValidity", 0);
        return userValidity == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen instead of returning to a screen below it.
        finish();
    }

    private void init() {

        phoneForLogin = findViewById(R.id.phoneForLogin);
        ccp1 = findViewById(R.id.ccp1);
        ccp1_code = ccp1.getSelectedCountryCode();

        ccp1.setOnCountryChangeListener(() -> {
            ccp1_code = ccp1.getSelectedCountryCode();

            Log.e("ccp1_code---> ", "-->" + ccp1_code);
        });
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /**
     * Click handler for the login button. It accepts any number longer than four characters:
     * "1234" is rejected and "12345" is sent. The response is handled asynchronously on the main
     * thread. A validity of 0 means the number is unregistered, and any other value means it is
     * known.
     */
    public void login_with_phone(View view) {

        if (phoneForLogin.length() > 4) {

            progressBar.setVisibility(View.VISIBLE);
            // Example: with dialling code 44 picked, country becomes "1".
            country = ccp1_code.equals("91") ? "0" : "1";
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // API client
            Api api = retrofit.create(Api.class);
            Call<UserSchema> call = api.login_with_phone(phoneForLogin.getText().toString(), country, ccp1_code);

            call.enqueue(new Callback<UserSchema>() {
                @Override
                public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {

                    // The body is null for a non-2xx response or an empty body. In that case only
                    // the progress bar is hidden and no message is shown.
                    UserSchema user = response.body();

                    if (user != null) {
                        if (user.getValidity() == 0) {

                            try {
                                KAlertDialog pDialog = new KAlertDialog(SignInActivity.this, KAlertDialog.SUCCESS_TYPE);
                                pDialog.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                pDialog.setTitleText("Welcome..!!");
                                pDialog.setContentText("Please Register..");
                                pDialog.show();

                                // The 2000 ms delay keeps the welcome dialog visible before the
                                // sign-up screen opens. Finishing here means back from sign-up
                                // does not return to sign-in.
                                new Handler().postDelayed(() -> {
                                    Intent signUpIntent = new Intent(getApplicationContext(), SignUpActivity_Board.class);

                                    // The category is always sent as the string "1".
                                    signUpIntent.putExtra("category_id", 1+"");
                                    signUpIntent.putExtra("code", ccp1_code);
                                    signUpIntent.putExtra("country", country);
                                    signUpIntent.putExtra("pn", phoneForLogin.getText().toString());

                                    startActivity(signUpIntent);
                                    finish();
                                }, 2000);
                            } catch (Exception e) {
                                Log.e("exc-->", "-->" + e);
                            }

                        } else {
                            // Saved before OTP entry, where OTPActivity reads userId; userValidity
                            // is left out until OTPActivity stores the verified session, so a launch
                            // before the OTP is entered still asks to sign in.
                            saveUserDataOnSharedPreference(user);
                            Intent loginIntent = new Intent(getApplicationContext(), OTPActivity.class);

                            loginIntent.putExtra("code", ccp1_code);
                            loginIntent.putExtra("pn", phoneForLogin.getText().toString());

                            // This screen is not finished, so back from OTP entry returns to it.
                            startActivity(loginIntent);
                        }
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<UserSchema> call, Throwable t) {
                    Toast.makeText(SignInActivity.this, "An Error Occurred", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            Toast.makeText(this, "Enter a valid number", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveUserDataOnSharedPreference(UserSchema user) {
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.putString("userToken", user.getToken());
        editor.putInt("userId", user.getUserId());
        editor.remove("userValidity");
        editor.putString("userFirstName", user.getFirstName());
        editor.putString("userLastName", user.getLastName());
        editor.putString("userRole", user.getRole());
        editor.putString("status", user.getStatus());
        editor.putString("device_id", user.getDevice_id());
        // Concatenating with "" stores a null image as the text "null".
        editor.putString("image", user.getImage() + "");
        
        // If reading or storing the instructor value throws, the error is logged and u_type is not
        // written. The other keys are still applied below.
        try {
            editor.putInt("u_type", user.getInstructor());
            Log.e("sign u_type--t1-s0", "@-->" + user.getInstructor());
        }catch (Exception e){
            Log.e("sign u_type--t1-s0 ee", "@-->" + e);
        }
        editor.apply();
    }
}
