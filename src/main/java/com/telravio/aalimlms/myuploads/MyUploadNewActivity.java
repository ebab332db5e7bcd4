package com.telravio.aalimlms.myuploads;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.assignment.AssignmentListActivity;
import com.telravio.aalimlms.assignment.ModelRecycler;
import com.telravio.aalimlms.assignment.RetrofitAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The user's own uploaded answers for one course and subject ("courseID", "subjectID" extras),
 * shown with the assignment rows, whose "view" button opens the uploaded file.
 */
public class MyUploadNewActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RetrofitAdapter retrofitAdapter;
    SwipeRefreshLayout swipeLayout;
    int courseID=0;
    int subjectID=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_upload_new);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        courseID = getIntent().getIntExtra("courseID", 0);
        subjectID = getIntent().getIntExtra("subjectID", 0);
        Log.e("courseID-->",""+courseID);
        Log.e("subjectID-->",""+subjectID);
        recyclerView = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isConnected()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                } else {
                    fetchJSON();
                }
            }
        });

        if (!isConnected()) {
            Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
        } else {
            swipeLayout.setRefreshing(true);
            fetchJSON();
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

//    RETROFIT - JSON PARSING
    private void fetchJSON() {

        SharedPreferences pref = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String token = pref.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_my_assignment(token, courseID, subjectID);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> resp) {
                swipeLayout.setRefreshing(false);
                if (resp.isSuccessful()) {
                    if (resp.body() != null) {
                        Log.e("MyUploads-->", "@ " + resp.body());
                        writeRecycler(resp.body());
                    } else {
                        Toast.makeText(MyUploadNewActivity.this, "No uploads.. ", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(MyUploadNewActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                Toast.makeText(MyUploadNewActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                finish();
            }
        });
    }

    /**
     * Expects a JSON array of uploads, each with the keys of an assignment row ("file" is the
     * uploaded file). A refresh replaces the list.
     */
    private void writeRecycler(String myData) {
        ArrayList<ModelRecycler> dataModelArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(myData);
            for (int i = 0; i < jsonArray.length(); i++) {
                dataModelArrayList.add(AssignmentListActivity.readAssignment(jsonArray.getJSONObject(i)));
            }
            if (dataModelArrayList.size() == 0) {
                Toast.makeText(MyUploadNewActivity.this, "No uploads.. ", Toast.LENGTH_SHORT).show();
            }

            retrofitAdapter = new RetrofitAdapter(MyUploadNewActivity.this, dataModelArrayList);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
