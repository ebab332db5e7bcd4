/*
 * Lets the user attach files to one assignment and upload them. onCreate reads the id, wires the
 * two buttons and ends by configuring the shared MXMediaPicker instance; Choose checks the read
 * permission and either requests it or opens the picker. The picker's result arrives in
 * onActivityResult, which rebuilds the parts list through prepareFilePart and FileUtils.getPath.
 * Upload runs only when there is at least one part and a connection, and then posts the token, the
 * id and every part in one multipart call.
 */
package com.telravio.aalimlms.assignment;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.developers.imagezipper.ImageZipper;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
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

/**
 * Uploads the answer to one assignment ("assignment_id" extra, an int): the user picks up to 5
 * files (images are recompressed, PDFs sent as they are), and "Upload" sends them with
 * upload_assignment_multiple. On success it shows a toast and closes.
 */
public class AnswerActivity_assignment extends AppCompatActivity {
    private ProgressBar progressBar;
    TextView tv_selected;
    /**
     * Stays 0 when the "assignment_id" extra is missing, and that 0 is sent to the server
     * unchanged.
     */
    int assignment_id=0;

    /**
     * Written only by onActivityResult and read by the Upload click and uploadAnswerToTheServer;
     * it starts empty, so Upload shows "Please choose a file" until a pick yields at least one
     * part.
     */
    List<MultipartBody.Part> parts;

    /**
     * Passed to chooseImage and matched again in onActivityResult, which ignores results with any
     * other code.
     */
    private static final int REQ_CODE = 1;
    /**
     * Assigned in init_file_picker at the end of onCreate; the click listeners can only fire after
     * onCreate returns, so the picker is set by then.
     */
    MXMediaPicker picker;
    private static final int STORAGE_PERMISSION_CODE = 2342;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_assignment);
        // FLAG_SECURE keeps screenshots and screen recordings from capturing this window and
        // blanks it in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        assignment_id = getIntent().getIntExtra("assignment_id", 0);
        Log.e("assignment_id-->", "" + assignment_id);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
        tv_selected = findViewById(R.id.tv_selected);
        parts = new ArrayList<>();

        findViewById(R.id.btn_choose).setOnClickListener(view -> {
            // Without the permission a tap only asks for it; when it is granted,
            // onRequestPermissionsResult opens the picker, so the user does not have to tap again.
            if (!has_permission())
                requestStoragePermission();
            else
                picker.chooseImage(AnswerActivity_assignment.this, REQ_CODE);
        });
        findViewById(R.id.btn_upload).setOnClickListener(view -> {
            if (parts.size() == 0) {
                Toast.makeText(this, "Please choose a file", Toast.LENGTH_SHORT).show();
            } else if (NetworkCheck.isConnect(getApplicationContext())) {
                uploadAnswerToTheServer();
            } else {
                Toast.makeText(this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            }
        });
        init_file_picker();
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Sends the picked parts with the stored token ("loggedOut" when none is saved) and the
     * assignment id, both as text/plain parts.
     */
    private void uploadAnswerToTheServer(){
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        String userToken = sharedPreferences.getString("userToken", "loggedOut");
        progressBar.setVisibility(View.VISIBLE);
        // The token and the id go as text/plain parts so they reach the server as ordinary form
        // fields beside the "file[]" file parts.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), userToken);
        RequestBody assignmentId = RequestBody.create(MediaType.parse("text/plain"), "" + assignment_id);

        // Built with the Gson converter, unlike the list screens, because the reply is parsed into
        // a StatusSchema instead of a raw String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apis = retrofit.create(Api.class);
        Call<StatusSchema> call = apis.upload_assignment_multiple(token, assignmentId, parts);
        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                progressBar.setVisibility(View.INVISIBLE);
                // A null body, from an error status or an unreadable reply, is treated the same as
                // a status other than "success".
                if (response.body() != null && response.body().getStatus().equals("success")){
                    Toast.makeText(AnswerActivity_assignment.this, "Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    // Closes only on success; on failure the screen stays with the same parts, so
                    // Upload can be pressed again.
                    finish();
                }
                else
                    Toast.makeText(AnswerActivity_assignment.this, "Uploading failed..", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(AnswerActivity_assignment.this, "Uploading failed..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void init_file_picker() {
        MXMediaPicker.init(getApplicationContext());
        picker = MXMediaPicker.getInstance();

        PickerConfig pickerConfig = new PickerConfig();
        // The multi-select settings below let one pick return at most 5 items; the numeric file
        // type and folder mode values are passed to the library as they stand.
        pickerConfig.setFileType(2);
        pickerConfig.setAllowCamera(false);
        pickerConfig.setFolderMode(0);
        pickerConfig.setMultiSelect(true);
        pickerConfig.setMultiSelectMaxCount(5);

        picker.setPickerConfig(pickerConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            // A null result, for example when the picker is cancelled, takes the else branch and
            // keeps the earlier parts.
            List<ResultItem> temps = MXMediaPicker.getInstance().getSelectedItems(resultCode, data);

            if (temps != null) {
                // A new pick replaces the earlier selection.
                parts = new ArrayList<>();
                for (ResultItem result : temps) {
                    try {
                        Log.e("path-->", "-->" + result.getPath());
                        // Uri.parse on a plain path gives a Uri with no scheme, so
                        // FileUtils.getPath hands the path straight back; "file[]" is the field
                        // name every part shares.
                        parts.add(prepareFilePart("file[]", Uri.parse(result.getPath())));
                    } catch (Exception e) {
                        // a file of another type, or one that cannot be read, is left out
                        e.printStackTrace();
                    }
                }
                // Counts only the parts that were built: with 3 items picked and one rejected, the
                // text reads "2 file(s) chosen".
                tv_selected.setText(parts.size() + " file(s) chosen");
                Log.e("parts.size()-->", "-->" + parts.size());
            } else {
                Log.e("selectedItems-->", "-->null");
            }
        }
    }

    /**
     * Chooses the media type by substring tests on the path, PDF first and then JPEG, JPG or PNG,
     * in all-lower or all-upper case only; any other path sets file to null, so the getName call
     * at the end throws and the caller's catch drops that file.
     */
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) throws UnsupportedEncodingException {
        RequestBody requestFile = null ;
        // For a content Uri with no _data column this is null, and new File(null) throws a
        // NullPointerException that the caller's catch absorbs.
        String desPath=FileUtils.getPath(getApplicationContext(), fileUri);
        File file = new File(desPath);

        if(desPath.contains(".pdf") || desPath.contains(".PDF"))
            requestFile=RequestBody.create(MediaType.parse("application/pdf"),file);
        else if(desPath.contains(".JPEG") || desPath.contains(".jpeg") || desPath.contains(".JPG") || desPath.contains(".jpg") || desPath.contains(".PNG") || desPath.contains(".png")){
            try {
                // Recompressed at quality 50; the part then carries the file returned by
                // compressToFile, including its name.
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

        // The file name is URL-encoded as UTF-8, so "my scan.jpg" goes out as "my+scan.jpg".
        return MultipartBody.Part.createFormData(partName, URLEncoder.encode(file.getName(),"utf-8"), requestFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty grantResults, as happens when the request is interrupted, is handled as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                picker.chooseImage(AnswerActivity_assignment.this, REQ_CODE);
            } else {
                Toast.makeText(this, "Permission Not Granted..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** API 33 and above read images through READ_MEDIA_IMAGES, earlier ones through READ_EXTERNAL_STORAGE. */
    private String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{readPermission()}, STORAGE_PERMISSION_CODE);
    }

    /**
     * Checks the same permission that requestStoragePermission asks for, since both call
     * readPermission, so the check and the request always match on every API level.
     */
    private boolean has_permission() {
        return ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }
}
