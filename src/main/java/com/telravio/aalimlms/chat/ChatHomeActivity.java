/*
 * Shows the signed-in user's chat conversations and lets them start a new one. onCreate reads the
 * user id from shared preferences, starts a settings request that only sets the logo, and then
 * fetches the conversation list with the refresh spinner shown. Pull-to-refresh repeats that fetch
 * after a connectivity check. The list arrives as a raw string, is parsed into ModelRecycler
 * items, and is handed to a fresh chat RetrofitAdapter each time. An unsuccessful response or a
 * network failure closes the activity.
 */
package com.telravio.aalimlms.chat;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telravio.aalimlms.JSONSchemas.SystemSettings;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.chatuser.ChatUserActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChatHomeActivity extends AppCompatActivity {
    private ProgressDialog pdLoading;
    private RecyclerView recyclerView;
    private RetrofitAdapter retrofitAdapter;

    FloatingActionButton fab_new;

    String posturl = "";
    private String TAG = getClass().getSimpleName();
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    SwipeRefreshLayout swipeLayout;
    private ProgressDialog progress;
    /**
     * Stays 0 when preferences hold no "userId", and that 0 is then sent to the server unchanged.
     */
    int userId = 0;

    ImageView applicationLogo;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_home_main);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        userId = preferences.getInt("userId", 0);
        Log.e("userId-->",  "" + userId + "");

        applicationLogo = findViewById(R.id.applicationLogo);

        // The settings request runs in parallel with the list fetch below, and its result touches
        // only the logo.
        getSystemSettings();

        fab_new = findViewById(R.id.fab_new);
        fab_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatHomeActivity.this.getApplicationContext(), ChatUserActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = findViewById(R.id.recycler);
        swipeLayout = findViewById(R.id.srl);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // No active network gives null. A network that is still connecting counts as
                    // connected, so the fetch may still fail and land in onFailure.
                    boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                    if (!isConnected) {
                        Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
                        // The spinner has to be cleared here because no fetch runs on this path to
                        // clear it.
                        swipeLayout.setRefreshing(false);
                    } else {
                        fetchJSON();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pull-to-refresh is only allowed when there is no horizontal fling
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The enabled state stays as set until the next fling. Returning false leaves the
                // fling itself to RecyclerView's normal handling.
                if (velocityX == 0)
                    swipeLayout.setEnabled(true);
                else
                    swipeLayout.setEnabled(false);
                return false;
            }
        });

        try {
            // The spinner is turned on before the first fetch so it shows during the initial load;
            // both fetch callbacks turn it off.
            swipeLayout.setRefreshing(true);
            fetchJSON();
        } catch (Exception e) {
        }
    }

    private void fetchJSON(){

        // A new Retrofit instance is built on every refresh. The scalars converter delivers the
        // body as a plain String, which writeRecycler parses by hand.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api retrofitInterface = retrofit.create(Api.class);

        Call<String> call = retrofitInterface.getMessageList( userId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cleared first in both callbacks, so the spinner stops whatever the outcome.
                swipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("onSuccess",response.body().toString());
                        writeRecycler(response.body());
                    } else {
                        Toast.makeText(ChatHomeActivity.this, "Nothing in feed.. ", Toast.LENGTH_SHORT).show();
                        Log.e("onEmptyResponse", "Returned empty response");
                    }
                } else{

                    Toast.makeText(ChatHomeActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                    // An HTTP error status closes the screen rather than leaving an empty list on
                    // display.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                Toast.makeText(ChatHomeActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                // A transport failure, such as a timeout or no route, also closes the screen.
                finish();
            }
        });
    }
    private void writeRecycler(String jsonResponse) {

        ArrayList<ModelRecycler> data = new ArrayList<>();
        try {
            // The body must be a top-level JSON array, and each element needs "photo", "name",
            // "sender" and "message_thread_code". If any key is missing, getString throws, the
            // catch runs, and none of the parsed rows are shown. Example:
            // [{"photo":"p.png","name":"Ana","sender":"7","message_thread_code":"t1"}] produces
            // one row.
            JSONArray jsonArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelRecycler cr = new ModelRecycler();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                cr.setImgURL(jsonObject.getString("photo"));
                cr.setName(jsonObject.getString("name"));
                cr.setSenderID(jsonObject.getString("sender"));
                cr.setMtc(jsonObject.getString("message_thread_code"));
                data.add(cr);
            }
            // Each successful fetch replaces the whole adapter rather than updating the old one's
            // list, and the layout manager is set again as well.
            retrofitAdapter = new RetrofitAdapter(this, data);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can be used as a click handler, and calls the superclass back behaviour
     * directly.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }


    private void getSystemSettings() {
        Log.d("System Settings", "System Settings");
        // The Gson converter is used here because this response is mapped onto a SystemSettings
        // object instead of a raw string.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api retrofitInterface = retrofit.create(Api.class);

        Call<SystemSettings> call = retrofitInterface.getSystemSettings();

        call.enqueue(new Callback<SystemSettings>() {
            @Override
            public void onResponse(Call<SystemSettings> call, Response<SystemSettings> response) {

                SystemSettings settings = response.body();
                // Retrofit returns a null body for non-2xx responses. In that case, as on failure
                // below, the logo keeps whatever the layout set.
                if (settings == null) {
                    return;
                }

                // The application context ties the image load to the app's lifetime rather than
                // this activity's.
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(settings.getThumbnail())
                        .into(applicationLogo);
            }

            @Override
            public void onFailure(Call<SystemSettings> call, Throwable t) {
            }
        });
    }
}
