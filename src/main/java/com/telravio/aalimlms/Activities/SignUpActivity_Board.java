/*
 * Signs a new user up by sending a typed name, up to five picked images, and the "code", "country"
 * and "pn" extras of the launching intent as one multipart request. Picked images are turned into
 * upload parts in onActivityResult and kept in the shared parts list, which signUp sends as it
 * stands when the button is pressed. A "success" reply chains into login_with_phone, which saves
 * the returned user to shared preferences and opens OTPActivity when validity is nonzero. Storage
 * or media permission and camera permission are requested at start and again when the profile
 * image is tapped, and the picker opens only once both are granted.
 */
package com.telravio.aalimlms.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.developer.kalert.KAlertDialog;
import com.developers.imagezipper.ImageZipper;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.FileUtils;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.NetworkCheck;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.mingxi.mediapicker.MXMediaPicker;
import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class SignUpActivity_Board extends AppCompatActivity {

    private ProgressBar progressBar;
    ImageView iv_user_profile;
    /**
     * Upload parts for the sign-up call. It starts empty, so signing up without picking an image
     * sends an empty list, and each picker result replaces it rather than adding to it.
     */
    List<MultipartBody.Part> parts;
    private EditText tv_name;
    /**
     * Request code that onRequestPermissionsResult matches to recognise this screen's permission
     * request.
     */
    private static final int STORAGE_PERMISSION_CODE = 2342;
    /**
     * Request code that onActivityResult matches to recognise a picker result.
     */
    private static final int REQ_CODE = 1;
    /**
     * Assigned in init_file_picker, which runs after init; the click listener set in init reads it
     * only when tapped, by which point it is set.
     */
    MXMediaPicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_board);

        // The no-limits and fullscreen flags let the layout draw behind the system bars;
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        init();
        // Must run before the profile image can be tapped, since the tap handler calls
        // picker.chooseImage.
        init_file_picker();
    }

    private void init() {

        progressBar = findViewById(R.id.progressBar);

        progressBar.setIndeterminateDrawable(new MultiplePulse());

        tv_name = findViewById(R.id.tv_name);

        // Returns at once when both permissions are already held, so no prompt is shown on later
        // visits.
        requestStoragePermission();
        parts = new ArrayList<>();
        iv_user_profile = findViewById(R.id.iv_user_profile);

        // With a permission still missing, a tap only asks again, and the picker is not opened on
        // that tap.
        iv_user_profile.setOnClickListener(view -> {
            if (!has_permission()) {
                requestStoragePermission();
            } else {
                picker.chooseImage(this, REQ_CODE);
            }
        });

    }

    public void handleBackButton(View view) {
        // Calls the superclass back handling directly, so it bypasses any onBackPressed override.
        super.onBackPressed();
    }

    private void saveUserDataOnSharedPreference(UserSchema user) {

        SharedPreferences sharedPreferences =
                getApplicationContext()
                        .getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("userToken", user.getToken());
        editor.putInt("userId", user.getUserId());
        // Stored before the OTP is entered: OTPActivity stores userValidity once it is verified.
        editor.remove("userValidity");
        editor.putString("userFirstName", user.getFirstName());
        editor.putString("userLastName", user.getLastName());
        editor.putString("userRole", user.getRole());
        editor.putString("status", user.getStatus());
        editor.putString("device_id", user.getDevice_id());

        // Any exception thrown while reading the instructor flag is logged, and u_type is left
        // unwritten; the other keys are still applied below.
        try {
            editor.putInt("u_type", user.getInstructor());
            Log.e("sign u_type--t1-s0", "@-->" + user.getInstructor());
        } catch (Exception exception) {
            Log.e("sign u_type--t1-s0 ee", "@-->" + exception.toString());
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // OTPActivity, started right after, reads the new values.
        editor.apply();

    }

    /**
     * Takes a View, the signature Android uses for click handlers bound from a layout.
     */
    public void signUp(View view) {
        if(NetworkCheck.isConnect(getApplicationContext())) {
            // Only an empty string is rejected; a name of just spaces passes and is sent as typed.
            if((!tv_name.getText().toString().isEmpty())) {
                progressBar.setVisibility(View.VISIBLE);

                Log.e("tv_name-->", "-->" + tv_name.getText().toString());
                Log.e("code-->", "-->" + getIntent().getStringExtra("code"));
                Log.e("country-->", "-->" + getIntent().getStringExtra("country"));
                Log.e("pn-->", "-->" + getIntent().getStringExtra("pn"));
                // Appending "" to a null extra gives the text "null", so a missing extra is sent
                // as that word, not left out.
                RequestBody tv_name_rb =
                        RequestBody.create(MediaType.parse("text/plain"), tv_name.getText().toString()+"");

                RequestBody code_rb =
                        RequestBody.create(MediaType.parse("text/plain"), getIntent().getStringExtra("code")+"");

                RequestBody country_rb =
                        RequestBody.create(MediaType.parse("text/plain"), getIntent().getStringExtra("country")+"");

                RequestBody pn_rb =
                        RequestBody.create(MediaType.parse("text/plain"), getIntent().getStringExtra("pn")+"");

                // Timeouts are raised to 60 seconds because this request may carry several images;
                // the login call below uses Retrofit's default client.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(60, TimeUnit.SECONDS)
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Api.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build();

                Api api = retrofit.create(Api.class);

                // parts may hold zero to five image parts, depending on the last picker result.
                Call<StatusSchema> call = api.signup_mobile_new(tv_name_rb, code_rb, country_rb, pn_rb, parts);

                call.enqueue(new Callback<StatusSchema>() {
                    @Override
                    public void onResponse(@NotNull Call<StatusSchema> call, @NotNull Response<StatusSchema> response) {
                        StatusSchema data = response.body();

                        if (data != null) {
                            // Any status other than "success" or "fail" shows no message and only
                            // hides the progress bar below.
                            if (data.getStatus().equals("success")) {

                                // Started before the dialog so the login request is already queued
                                // even if the dialog throws.
                                login_with_phone();

                                try {
                                    // Dialog errors are caught and logged so they cannot stop the
                                    // login that has already been queued.
                                    KAlertDialog pDialog = new KAlertDialog(SignUpActivity_Board.this, KAlertDialog.SUCCESS_TYPE);
                                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#6277FB"));
                                    pDialog.setTitleText("Success");
                                    pDialog.setContentText("Please wait..");
                                    pDialog.show();

                                } catch (Exception exception) {
                                    Log.e("exc-->", "" + exception.toString());
                                }
                                // login_with_phone hides the progress bar when its answer comes.
                                return;
                            } else if (data.getStatus().equals("fail")) {

                                Toast.makeText(SignUpActivity_Board.this, "This phone number is already registered..", Toast.LENGTH_LONG).show();

                            }

                        } else {
                            Toast.makeText(SignUpActivity_Board.this, "Please try again..", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after a "fail" reply, an unknown status, or a null body.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NotNull Call<StatusSchema> call, @NotNull Throwable t) {
                        // A transport failure only hides the progress bar; no message is shown.
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }else{
                Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the phone, country and code extras from sign-up to fetch the user; only a nonzero
     * validity stores the user and moves on to OTP, otherwise the screen just stops the
     * progress bar.
     */
    public void login_with_phone(){
        progressBar.setVisibility(View.VISIBLE);

        // A fresh Retrofit instance with the default client and timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);

        // Arguments go in the order pn, country, code, which differs from the order used in the
        // sign-up call.
        Call<UserSchema> call = api.login_with_phone(getIntent().getStringExtra("pn"), getIntent().getStringExtra("country"), getIntent().getStringExtra("code"));

        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(@NotNull Call<UserSchema> call, @NotNull Response<UserSchema> response) {
                UserSchema data = response.body();
                if (data != null) {
                    if (data.getValidity() != 0) {
                        saveUserDataOnSharedPreference(data);

                        // Only code and pn go on to OTPActivity. This activity is not finished, so
                        // back from OTP returns here.
                        Intent intent = new Intent(getApplicationContext(), OTPActivity.class);
                        intent.putExtra("code", getIntent().getStringExtra("code"));
                        intent.putExtra("pn", getIntent().getStringExtra("pn"));
                        startActivity(intent);

                    }
                }


                // INVISIBLE keeps the bar's layout space, while signUp uses GONE.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(@NotNull Call<UserSchema> call, @NotNull Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets up the shared picker instance: camera off, multi-select capped at 5, with file type 2
     * and folder mode 0 passed to the library as they stand.
     */
    public void init_file_picker(){
        // MXMediaPicker.init must come before getInstance.
        MXMediaPicker.init(getApplicationContext());

        picker = MXMediaPicker.getInstance();

        PickerConfig config = new PickerConfig();

        config.setFileType(2);
        config.setAllowCamera(false);

        config.setFolderMode(0);
        config.setMultiSelect(true);
        config.setMultiSelectMaxCount(5);

        picker.setPickerConfig(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQ_CODE)) {
            // The result code is passed through, and the library decides which items come back; a
            // null list is only logged and leaves parts unchanged.
            List<ResultItem> items = MXMediaPicker.getInstance().getSelectedItems(resultCode, data);
            if (items != null) {

                // A fresh list, so a new pick replaces the old one: picking 3 images and then 2
                // sends 2.
                parts = new ArrayList<>();
                for (ResultItem item : items) {
                    try {

                        Log.e("uri-->", "-->" + item.getUri());
                        Log.e("path-->", "-->" + item.getPath());

                        // The picker path is parsed as a Uri and resolved back to a file path
                        // inside prepareFilePart; "user_image[]" sends every image under one array
                        // field.
                        parts.add(prepareFilePart("user_image[]", Uri.parse(item.getPath())));
                        try {
                            // Each image is loaded into the same view, so the last successful item
                            // is the one shown, cropped to a circle.
                            Glide.with(getApplicationContext())
                                    .load(new File(item.getPath()))
                                    .circleCrop() //set the shape of your image
                                    .into(iv_user_profile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        // A failure on one item is logged and skipped, and the remaining items are
                        // still processed.
                        e.printStackTrace();
                    }
                }
                // Shown whenever a list came back, even if every item failed; the logged size
                // shows how many parts were actually built.
                Toast.makeText(getApplicationContext(), "File selected", Toast.LENGTH_SHORT).show();
                Log.e("parts.size()-->", "-->" + parts.size());

            } else {
                Log.e("selectedItems-->", "-->" + "null");
            }
        }
    }

    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) throws UnsupportedEncodingException {
        String path = FileUtils.getPath(getApplicationContext(), fileUri);

        File file = new File(path);

        RequestBody requestFile = null;
        // Extensions match in any spelling (".Jpg" too).
        String lowerPath = path.toLowerCase();
        if (lowerPath.contains(".pdf")) {
            requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);
        } else if (lowerPath.contains(".jpeg") || lowerPath.contains(".jpg")
                || lowerPath.contains(".png")) {
            try {
                // Compression at quality 50 returns a new file, and that file, not the picked one,
                // is what gets uploaded.
                file = new ImageZipper(this).
                        setQuality(50).
                        compressToFile(file);

            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
            requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        } else {
            // unsupported file types are not uploaded
            file = null;
        }

        Log.e("requestFileName-->", "-->" + file.getName() + " @");
        Log.e("requestFileUri-->", "-->" + Uri.fromFile(file) + " @");

        // The file name is URL-encoded as UTF-8, so "my photo.jpg" is sent as "my+photo.jpg".
        return MultipartBody.Part.createFormData(partName,
                URLEncoder.encode(file.getName(), "utf-8"), requestFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Index 0 is the media or storage permission and index 1 is camera, the same order
            // requestStoragePermission asks in; both must be granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Not Granted..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On Android 13 (TIRAMISU) and later it asks for READ_MEDIA_IMAGES, and before that for
     * READ_EXTERNAL_STORAGE; CAMERA is requested in both cases.
     */
    private void requestStoragePermission() {

        if (has_permission()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, STORAGE_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    STORAGE_PERMISSION_CODE);
        }

    }

    /**
     * True only when both the version-specific read permission and CAMERA are granted; the
     * permission pair checked is the same one requestStoragePermission asks for.
     */
    private boolean has_permission() {
        boolean p_status = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(SignUpActivity_Board.this,
                    Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SignUpActivity_Board.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                p_status = true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(SignUpActivity_Board.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(SignUpActivity_Board.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                p_status = true;
            }
        }
        return p_status;
    }

}
