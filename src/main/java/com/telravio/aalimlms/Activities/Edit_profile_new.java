/*
 * Lets the signed-in user change their display name and upload a profile picture. On create it
 * shows the name and image passed in the launching intent, and closes at once if no name extra was
 * given. Tapping the image either asks for storage and camera permissions or, once both are held,
 * opens the media picker. Picked files become multipart parts in the shared parts field, which
 * onActivityResult rebuilds and uploads straight away with the stored user token. The submit
 * button separately posts the edited name and, on success, copies it into shared preferences and
 * closes the screen.
 */
package com.telravio.aalimlms.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.developers.imagezipper.ImageZipper;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
import com.telravio.aalimlms.JSONSchemas.UserSchema;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.FileUtils;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.NetworkCheck;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.mingxi.mediapicker.MXMediaPicker;
import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class Edit_profile_new extends AppCompatActivity {
    private EditText tv_name;
    private ProgressBar progressBar;
    ImageView iv_user_profile;

    /**
     * File parts for the next image upload; each picker result replaces the list with a fresh one,
     * so an upload only sends files from the latest pick.
     */
    List<MultipartBody.Part> parts;

    /**
     * Request code passed to the picker and matched in onActivityResult to recognise its result.
     */
    private static final int REQ_CODE = 1;
    MXMediaPicker picker;
    /**
     * Request code for the permission dialog, checked in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 2342;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_new);
        // Lets the layout draw under the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // FLAG_SECURE blocks screenshots and hides the window contents in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        initProgressBar();
        init();
        // The image click listener set in init reads picker, which is only assigned here; this
        // works because clicks cannot arrive before onCreate returns.
        init_file_picker();


    }


    /**
     * Binds views, asks for permissions up front, wires the image tap and fills the form from
     * intent extras.
     */
    private void init() {
        tv_name = findViewById(R.id.tv_name);
        iv_user_profile = findViewById(R.id.iv_user_profile);
        // Asking on open means the first image tap can normally go straight to the picker; the
        // call returns early if both permissions are already granted.
        requestStoragePermission();
        parts = new ArrayList<>();
        // Without both permissions the tap only asks again, and the user must tap once more after
        // granting to open the picker.
        iv_user_profile.setOnClickListener(view -> {
            if(!has_permission())
                requestStoragePermission();
            else
            picker.chooseImage(Edit_profile_new.this, REQ_CODE);
        });

        // The caller must pass a name extra; without it the screen shows a toast and finishes, so
        // nothing can be edited.
        if (getIntent().hasExtra("name")) {
            tv_name.setText(getIntent().getStringExtra("name"));
            // An image extra is loaded by Glide as a centre-cropped bitmap; without one the app
            // icon drawable is shown instead, and load errors are only logged.
            if (getIntent().hasExtra("image")) {

                try {
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .centerCrop()
                            .load(getIntent().getStringExtra("image"))
                            .into(iv_user_profile);
                } catch (Exception e) {
                    Log.e("Exception-->", e.toString());
                }
            } else {
                try {
                    Glide.with(getApplicationContext())
                            .asBitmap()
                            .load(R.drawable.icon)
                            .into(iv_user_profile);
                } catch (Exception e) {
                    Log.e("Exception-->", e.toString());
                }

            }

        } else {
            Toast.makeText(getApplicationContext(), "Try again", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }


    /**
     * Takes a View so it can act as a click handler; it behaves like the system back key.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /** Sets the user data on shared preference. */
    private void saveUserDataOnSharedPreference(UserSchema user) {
        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userToken", user.getToken());
        editor.putInt("userId", user.getUserId());
        editor.putInt("userValidity", user.getValidity());
        editor.putString("userFirstName", user.getFirstName());
        editor.putString("userLastName", user.getLastName());
        editor.putString("userRole", user.getRole());
        editor.putString("status", user.getStatus());
        editor.putString("device_id", user.getDevice_id());


        // An exception from getInstructor() or putInt is caught and logged, so the other fields
        // are still saved.
        try {
            editor.putInt("u_type", user.getInstructor());
            Log.e("sign u_type--t1-s0","@-->"+ user.getInstructor());
        } catch (Exception e) {
            Log.e("sign u_type--t1-s0 ee","@-->"+ e.toString());
        }

        editor.apply();


    }


    /**
     * Checks connectivity first; with no network it only shows the message from NetworkCheck and
     * sends nothing.
     */
    public void submit(View view) {
        if (NetworkCheck.isConnect(getApplicationContext())) {
            submitEditProfileForm();//function for submitting the edit profile form
        } else {
            Toast.makeText(this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
        }
    }

/**
 * Sends every part currently in parts in one multipart call, plus the stored token as a text/plain
 * field.
 */
private void uploadUserImageToTheServer(){
    SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
    // When no token is stored, the literal "loggedOut" is sent in its place.
    String userToken = sharedPreferences.getString("userToken", "loggedOut");
    Toast.makeText(this, "Uploading...Please wait", Toast.LENGTH_SHORT).show();
    RequestBody token = RequestBody.create(MediaType.parse("text/plain"), userToken);

    // A new Retrofit client is built on each call, with Gson turning the JSON reply into a
    // StatusSchema.
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Api.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    Api apis = retrofit.create(Api.class);
    Call<StatusSchema> call = apis.upload_user_image_new(token, parts);
    call.enqueue(new Callback<StatusSchema>() {
        @Override
        public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {

            // An error response has no body and counts as a failed upload.
            if (response.body() != null && response.body().getStatus().equals("success")){
                Toast.makeText(Edit_profile_new.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                // On success the screen closes, so a name that was edited but not submitted is
                // discarded.
                finish();

            }
            else
                Toast.makeText(Edit_profile_new.this, "Image uploading failed..", Toast.LENGTH_SHORT).show();
        }

        // Network errors or a reply that cannot be converted end here; the screen stays open so
        // the user can pick again.
        @Override
        public void onFailure(Call<StatusSchema> call, Throwable t) {
            Toast.makeText(Edit_profile_new.this, "Image uploading failed", Toast.LENGTH_SHORT).show();
        }
    });


}


    /**
     * Sends the text of the name field as the only changed value; the other six fields go as empty
     * strings.
     */
    private void submitEditProfileForm(){
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken","loggedOut");
        // The spinner stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apis = retrofit.create(Api.class);
        Call<UserSchema> call = apis.updateUserData(userToken, tv_name.getText().toString(), "", "", "", "", "", "");
        call.enqueue(new Callback<UserSchema>() {
            @Override
            public void onResponse(Call<UserSchema> call, Response<UserSchema> response) {
                progressBar.setVisibility(View.INVISIBLE);

                    // A null body, as with an error status code, or any status other than
                    // "success" counts as failure.
                    if (response.body() != null && response.body().getStatus().equals("success")){
                        SharedPreferences sharedPreferences =
                                getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Only userFirstName is updated locally to match what was sent; the other
                        // stored fields stay as they were.
                        editor.putString("userFirstName", tv_name.getText().toString());
                        editor.apply();
                        Toast.makeText(Edit_profile_new.this, "Profile Updated Successfully", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else
                        Toast.makeText(Edit_profile_new.this, "Try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<UserSchema> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(Edit_profile_new.this, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Configures the picker singleton each time the activity is created; the settings apply to
     * every later chooseImage call.
     */
    public void init_file_picker() {
        MXMediaPicker.init(getApplicationContext());
        picker = MXMediaPicker.getInstance();

        PickerConfig pickerConfig = new PickerConfig();
        pickerConfig.setFileType(2);
        pickerConfig.setAllowCamera(false);                             //do not allow capture during selection
        pickerConfig.setFolderMode(0);
        pickerConfig.setMultiSelect(true);                              // enable multiple selection
        pickerConfig.setMultiSelectMaxCount(5);                         //set the maximum choice of 5

        picker.setPickerConfig(pickerConfig);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled here; other request codes just go to the superclass.
        if (requestCode == REQ_CODE) {
            // The picker turns the result code and intent into the chosen items; a null list is
            // only logged and starts no upload.
            List<ResultItem> items = MXMediaPicker.getInstance().getSelectedItems(resultCode, data);

            if (items != null) {
                // Parts from an earlier pick are dropped so they are not uploaded twice.
                parts = new ArrayList<>();

                for (ResultItem result : items) {


                    // An exception while preparing one item is caught and printed, which leaves
                    // that item out while the rest are still added.
                    try {
                        Log.e("uri-->", "-->" + result.getUri());
                        Log.e("path-->", "-->" + result.getPath());

                        // Every part uses the same field name, user_image[], so several files go
                        // under one repeated field.
                        parts.add(prepareFilePart("user_image[]", Uri.parse(result.getPath())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The upload starts right after picking, even when some or all items failed, in
                // which case parts may be short or empty.
                uploadUserImageToTheServer();
                Toast.makeText(getApplicationContext(), "File selected", Toast.LENGTH_SHORT).show();
                Log.e("parts.size()-->", "-->" + parts.size());
            } else {
                Log.e("selectedItems-->", "-->null");
            }
        }
    }
    /**
     * Builds one form-data part from a picker path: it resolves the file path, picks a media type
     * from the extension and compresses images.
     */
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) throws UnsupportedEncodingException {
        RequestBody requestFile = null ;
        String path=FileUtils.getPath(getApplicationContext(), fileUri);
        File file = new File(path);

        // contains() matches the text anywhere in the path, not only at its end, in any spelling
        // (".Jpg" too).
        String lowerPath = path.toLowerCase();
        if(lowerPath.contains(".pdf"))
            requestFile=RequestBody.create(MediaType.parse("application/pdf"),file);
        else if(lowerPath.contains(".jpeg") || lowerPath.contains(".jpg") || lowerPath.contains(".png")){
            try {
                // Images are recompressed at quality 50, and the part then uses the File that
                // ImageZipper returns.
                file=new ImageZipper(this)
                        .setQuality(50).compressToFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                file=null;
            }
            requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        }
        else
            file=null;

        Log.e("requestFileName-->","-->"+file.getName()+" @");
        Log.e("requestFileUri-->","-->"+Uri.fromFile(file)+" @");
        // The file name is URL-encoded as UTF-8 before it becomes the part's file name; for
        // example "my photo.jpg" becomes "my+photo.jpg".
        return MultipartBody.Part.createFormData(partName, URLEncoder.encode(file.getName(),"utf-8"), requestFile);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only reports the outcome with a toast and does not open the picker, so the user taps the
        // image again once access is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Not Granted..", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * From Android 13 (TIRAMISU) on it asks for READ_MEDIA_IMAGES, before that for
     * READ_EXTERNAL_STORAGE; CAMERA is asked for in both cases under one request code.
     */
    private void requestStoragePermission() {
        if(has_permission())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                    STORAGE_PERMISSION_CODE);
        }
        else
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    STORAGE_PERMISSION_CODE);

    }
    /**
     * True only when CAMERA and the storage or media permission for this Android version are both
     * granted; the ternary gives false as soon as either check fails.
     */
    private boolean has_permission()
    {
        boolean has=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            has=(ContextCompat.checkSelfPermission(Edit_profile_new.this,
                    android.Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(Edit_profile_new.this,
                            android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED)?false:true;

        }
        else
            has=(ContextCompat.checkSelfPermission(Edit_profile_new.this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) ||
                    (ContextCompat.checkSelfPermission(Edit_profile_new.this,
                            android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED)?false:true;
        return has;
    }

}
