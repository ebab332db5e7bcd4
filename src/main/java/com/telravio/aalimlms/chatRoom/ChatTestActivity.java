/*
 * Shows one chat thread and sends new messages into it. onCreate reads the thread code, partner id
 * and partner name from the launching intent. Only when all three are present does it load the
 * thread through getMsgsByMTC, whose asynchronous Retrofit call returns a raw String that
 * writeRecycler parses into ModelRecycler items for a fresh RetrofitAdapter. Tapping send first
 * stores the text in send_msg and then calls send_message, which posts it with the stored user id
 * and sender_id and reloads the thread under the code the server returns. The recorder and
 * permission helpers stand apart from this path: the mic button is hidden, and its long press only
 * shows a toast.
 */
package com.telravio.aalimlms.chatRoom;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The activity is its own long-click listener, so onLongClick must tell views apart by id.
 */
public class ChatTestActivity extends AppCompatActivity implements View.OnLongClickListener {

    Button buttonStart ,buttonStop, buttonPlayLastRecordAudio, buttonStopPlayingRecording ;

    /**
     * Stays null until a path is assigned, and MediaRecorderReady hands it straight to
     * setOutputFile, so it must be set before that method runs.
     */
    String AudioSavePathInDevice = null;
    MediaRecorder mediaRecorder ;
    Random random ;
    /**
     * Letter pool for CreateRandomAudioFileName: 16 letters, so a name of length n has 16^n
     * possible values.
     */
    String RandomAudioFileName = "ABCDEFGHIJKLMNOP";

    /**
     * Shared by requestPermission and onRequestPermissionsResult, so the callback can recognise
     * the answer to this request.
     */
    public static final int RequestPermissionCode = 1;

    MediaPlayer mediaPlayer ;

    EditText et_message;
    TextView tv_sendName;

    FloatingActionButton fab_send, fab_mic;
    private boolean isSpeakButtonLongPressed = true;

    /**
     * msg_tc, sender_id and sender_name come from the intent. send_msg is set by the send button
     * just before send_message reads it, and currentUserId is filled in by send_message.
     */
    String msg_tc, sender_id, sender_name, send_msg, currentUserId;

    Intent intent;
    private RecyclerView recyclerView;

    private RetrofitAdapter retrofitAdapter;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_test);
        // FLAG_SECURE blocks screenshots and keeps the chat from showing on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        recyclerView = findViewById(R.id.recyclerchatroom);

        intent = getIntent();

        et_message = findViewById(R.id.et_msg);
        tv_sendName = findViewById(R.id.sendUserName);
        fab_send = findViewById(R.id.fab_send);
        fab_mic = findViewById(R.id.fab_mic);

        // All three extras are needed. Without them no messages load, the name label keeps its
        // layout text, and sender_id stays null for any later send.
        if (intent.hasExtra("msg_tc") && intent.hasExtra("sender_id") && intent.hasExtra("sender_name")) {

            msg_tc = intent.getStringExtra("msg_tc");
            sender_id = intent.getStringExtra("sender_id");
            sender_name = intent.getStringExtra("sender_name");

            tv_sendName.setText(sender_name);

            Log.e("msg_tc Intent-->", msg_tc + "@");
            Log.e("sender_id Intent-->", sender_id + "@");

            getMsgsByMTC(msg_tc);
        }

        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is ignored. Text made only of spaces is still sent.
                if(!et_message.getText().toString().equals("")){
                    send_msg = et_message.getText().toString();
                    send_message();

                }


            }
        });

        // The send button is forced visible and the mic hidden, so the mic's long-click listener
        // below cannot fire while the button is GONE.
        fab_send.setVisibility(View.VISIBLE);
        fab_mic.setVisibility(View.GONE);


        // Must be created before CreateRandomAudioFileName runs, because that method calls
        // random.nextInt.
        random = new Random();

        fab_mic.setOnLongClickListener(this);

    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.fab_mic){
            Toast.makeText(this, "fab_mic", Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // would still receive the tap.
        return false;
    }


    /**
     * Each pass draws one of the 16 pool letters with replacement. With length 4 a result such as
     * "CAPB" is possible, and letters may repeat.
     */
    public String CreateRandomAudioFileName(int length){
        StringBuilder stringBuilder = new StringBuilder( length );
        int i = 0 ;
        while(i < length ) {
            stringBuilder.append(RandomAudioFileName.
                    charAt(random.nextInt(RandomAudioFileName.length())));

            i++ ;
        }
        return stringBuilder.toString();
    }

    /**
     * The setters run in the order MediaRecorder needs: source before output format, format before
     * encoder. The result is 3GPP audio with AMR narrow-band encoding from the microphone.
     */
    public void MediaRecorderReady(){
        mediaRecorder=new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(AudioSavePathInDevice);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(ChatTestActivity.this, new
                String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermissionCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty array, as when the request is interrupted, shows no toast at all.
                if (grantResults.length> 0) {
                    // grantResults follows the order of the array passed in requestPermission:
                    // storage at index 0, record audio at index 1.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(getApplicationContext(), "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(),"Permission Denied",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * True only when both storage and record-audio permissions are already granted. One missing
     * permission gives false.
     */
    public boolean checkPermission() {
        int storageResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int audioResult = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return storageResult == PackageManager.PERMISSION_GRANTED &&
                audioResult == PackageManager.PERMISSION_GRANTED;
    }



    private void getMsgsByMTC(String msg_tc){

        // All loading of a thread goes through this one method, whether it comes from the intent
        // or from the code returned after a send.
        fetchJSON_msgsbyCompMtc(msg_tc);

    }

    private void fetchJSON_msgsbyCompMtc(String msg_tc){
        // The scalars converter makes the body a plain String, which writeRecycler then parses
        // itself.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.getMessages(msg_tc);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so touching views here is allowed.
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("Response code-->", response.code() + "");
                        Log.e("Response body-->", response.body().toString());

                        writeRecycler(response.body());

                        // Because a successful send reloads through this method, this is where the
                        // input box is cleared after a message goes out.
                        et_message.setText("");


                    } else {
                        Toast.makeText(getApplicationContext(), "Nothing in feed.. ", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "No data fetched..",Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No data fetched..",Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    /**
     * Builds a brand-new list and adapter on each call, so the screen always shows exactly the
     * latest server response.
     */
    private void writeRecycler(String Json_response){

        ArrayList<ModelRecycler> modelRecyclerArrayList = new ArrayList<>();

        // A missing key or malformed JSON aborts the whole parse. The list is left as it was, and
        // the user is told nothing was fetched.
        try {
            JSONArray jarr = new JSONArray(Json_response);
            for(int i=0; i < jarr.length(); i++){

                ModelRecycler modelRecycler = new ModelRecycler();
                JSONObject json_obj = jarr.getJSONObject(i);

                modelRecycler.setMsgid(json_obj.getString("message_id"));
                modelRecycler.setMsg_tc(json_obj.getString("message_thread_code"));
                modelRecycler.setMessage(json_obj.getString("message"));
                modelRecycler.setSenderID(json_obj.getString("sender"));
                modelRecycler.setTimestamp(json_obj.getString("timestamp"));

                // org.json returns a JSON null as the text "null", so such messages get the
                // placeholder "--". The adapter shows "Read" only for "1".
                if (json_obj.getString("read_status").equals("null") || json_obj.getString("read_status").equals(null))
                    modelRecycler.setRead_status("--");
                else
                    modelRecycler.setRead_status(json_obj.getString("read_status"));


                modelRecyclerArrayList.add(modelRecycler);
            }

            // No reverse layout and no stacking from the end, so rows run top to bottom in the
            // order the server sent them.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setReverseLayout(false);
            layoutManager.setStackFromEnd(false);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);

            // A new adapter replaces the old one on every load instead of updating it in place.
            // The application context is what the adapter later uses for inflating and
            // preferences.
            retrofitAdapter = new RetrofitAdapter(getApplicationContext(), modelRecyclerArrayList);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Jumps to the newest message at the bottom. With zero or one item the list already
            // starts in view, so no scroll is made.
            if (modelRecyclerArrayList.size() > 1) {
                recyclerView.scrollToPosition(modelRecyclerArrayList.size() - 1);
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "No data fetched..", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * A type of 1 gives a left-aligned incoming bubble, and any other value gives a right-aligned
     * outgoing one. The weight of 7 only matters inside a weighted horizontal LinearLayout.
     */
    public void addMessageBox(String what, int type) {

        TextView textView = new TextView(getApplicationContext());
        textView.setText(what);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 7.0f;

        if (type == 1) {
            params.gravity = Gravity.LEFT;
            textView.setBackgroundResource(R.drawable.shape_incoming_message);
        } else {
            params.gravity = Gravity.RIGHT;

            textView.setBackgroundResource(R.drawable.shape_outcoming_message);

        }
        textView.setLayoutParams(params);

    }

    /**
     * Sends from the stored user, whose id goes in currentUserId, to sender_id, the thread partner
     * from the intent. The log tags name them as sender and receiver.
     */
    private void send_message(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        SharedPreferences userDetails = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // A missing entry gives 0, so the message is then sent with sender id "0".
        int userId = userDetails.getInt("userId", 0);
        currentUserId = userId + "";

        Api api = retrofit.create(Api.class);
        Log.e("message-->", send_msg + "@");
        Log.e("sender_id-->", currentUserId + "@");
        Log.e("receiverID-->", sender_id + "@");

        // Argument order is message, own id, then partner id.
        Call<String> call = api.getCompose(send_msg,currentUserId, sender_id);

        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("Response-->", response.body().toString());

                        // The body can arrive as a quoted JSON string. For example, "\"T42\""
                        // becomes T42 before it is used as the thread code.
                        String newMTC = response.body().replace("\"","");

                        Log.e("send message MTC-->", newMTC);

                        // The msg_tc field is not changed here. Only this reload uses the new
                        // code.
                        getMsgsByMTC(newMTC);



                    } else {
                        Toast.makeText(getApplicationContext(), "Chat not created.. ", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                }else{
                    Toast.makeText(getApplicationContext(), "Please Try Again..",Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "No data fetched..",Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
            }
        });
    }

    /**
     * Takes a View so a layout onClick attribute can call it, and goes straight to the default
     * back behaviour.
     */
    public void handleBackButton(View view){
        super.onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
