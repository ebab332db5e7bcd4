/*
 * Downloads the list of users as raw JSON and shows each one as a chat row, with pull-to-refresh
 * to load it again. onCreate starts a fetch at once, while the refresh listener checks for a
 * connection first; fetchJSON calls getUserList and passes the body to writeRecycler, which parses
 * it and installs a new adapter. The rows use the chat package's ModelRecycler and RetrofitAdapter
 * rather than types of their own. An error status or a failed request closes the screen, while a
 * null body only shows a toast.
 */
package com.telravio.aalimlms.chatuser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.chat.ModelRecycler;
import com.telravio.aalimlms.chat.RetrofitAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Lists the users one can write to, like ChatHomeActivity lists the threads. Each user becomes a
 * chat row with an empty thread code, so a tap opens ChatTestActivity for a new thread with that
 * user ("sender_id", "sender_name", "msg_tc" "").
 */
public class ChatUserActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RetrofitAdapter retrofitAdapter;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_user);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a refresh checks connectivity; the first load in onCreate does not.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                if (!isConnected) {
                    Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                } else {
                    fetchJSON();
                }
            }
        });

        // The spinner is shown by hand for the first load, which starts without a connectivity
        // check; offline that request ends in onFailure, which closes the screen.
        swipeLayout.setRefreshing(true);
        fetchJSON();
    }

    private void fetchJSON(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api retrofitInterface = retrofit.create(Api.class);

        // Sends no token, unlike the assignment list request.
        Call<String> call = retrofitInterface.getUserList();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                swipeLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.e("onSuccess", response.body());
                        writeRecycler(response.body());
                    } else {
                        // A null body only shows a toast and keeps the screen open, unlike the two
                        // failure branches, which finish.
                        Toast.makeText(ChatUserActivity.this, "No users.. ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ChatUserActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->", "No data fetched..");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                Toast.makeText(ChatUserActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                finish();
            }
        });
    }

    /**
     * Expects a JSON array of users with "id", "name" and "photo". Each call builds a new adapter
     * and replaces the whole list.
     */
    private void writeRecycler(String jsonResponse) {

        ArrayList<ModelRecycler> data = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each user becomes a new row; the model's field names come from the thread list,
                // so the user's "id" is stored as its sender id.
                ModelRecycler cr = new ModelRecycler();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws on a missing key, which drops the whole list in the catch and
                // keeps the rows already shown.
                cr.setImgURL(jsonObject.getString("photo"));
                cr.setName(jsonObject.getString("name"));
                cr.setSenderID(jsonObject.getString("id"));
                // no thread yet: ChatTestActivity starts a new one on the first message
                cr.setMtc("");
                data.add(cr);
            }
            // A new adapter on each call replaces the rows rather than adding to them, so a
            // refresh never shows a user twice.
            retrofitAdapter = new RetrofitAdapter(this, data);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        } catch (JSONException e) {
            // A parse error only shows the exception's text and leaves the screen open.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a View so that a view's click handler can call it; it performs the normal back action.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
