/*
 * Shows the notifications for the stored course in a one-column list, loading them from the server
 * as soon as the screen opens. get_notification sends the stored token and course id and turns
 * each item in the response into a Noti. It then builds the list, or, when an empty array comes
 * back, shows a toast and closes the screen. The progress bar is visible only while the request is
 * pending.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.NotiAdapter;
import com.telravio.aalimlms.JSONSchemas.NotiSchema;
import com.telravio.aalimlms.Models.Noti;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.Utils.NetworkCheck;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotiListActivity extends AppCompatActivity {


    private ArrayList<Noti> mNoti = new ArrayList<>();

    private RecyclerView recyclerViewForNotifications = null;
    private ProgressBar progressBar;

    /**
     * Read from the stored course data in onCreate and 0 when none is stored.
     */
    int mycourseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerViewForNotifications = findViewById(R.id.recyclerViewForNotifications);
        initProgressBar();
        progressBar.setVisibility(View.INVISIBLE);
        mycourseID = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).getInt("mycourseID", 0);
        get_notification();
    }

    private void get_notification() {
        progressBar.setVisibility(View.VISIBLE);
        // A new list is created for each request, so results from earlier loads are not kept.
        mNoti = new ArrayList<>();

        // The literal "loggedOut" is sent as the token when none is stored.
        String userToken = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<NotiSchema>> call = api.get_notification(userToken,mycourseID);
        call.enqueue(new Callback<List<NotiSchema>>() {
            @Override
            public void onResponse(Call<List<NotiSchema>> call, Response<List<NotiSchema>> response) {

                // A null body, as on a non-success response, skips both the list and the empty
                // message, and only the spinner is hidden.
                List<NotiSchema> list = response.body();
                if(list!=null) {
                    for (NotiSchema ns : list) {
                        mNoti.add(new Noti(
                                ns.getId(),
                                ns.getTitle(),
                                ns.getDescription(),
                                ns.getDate()
                        ));
                    }
                    // An empty array closes the screen with a toast, so
                    // initNotificationRecyclerView is reached from here only with at least one
                    // item.
                    if(mNoti.size()>=1){
                        initNotificationRecyclerView();}
                    else{
                        Toast.makeText(NotiListActivity.this,"No notifications..",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<NotiSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Only transport failures reach this callback; HTTP error codes arrive in
                // onResponse.
                Toast.makeText(NotiListActivity.this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initNotificationRecyclerView()
    {

        NotiAdapter notiAdapter = new NotiAdapter(getApplicationContext(), mNoti);
        if(notiAdapter.getItemCount()==0)
        {
            Toast.makeText(this, "No Notifications..", Toast.LENGTH_SHORT).show();
            finish();
        }
        // A span count of 1 makes the grid a single column.
        recyclerViewForNotifications.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recyclerViewForNotifications.setAdapter(notiAdapter);
    }
    private void initProgressBar(){
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /** Go to prev activity  */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
