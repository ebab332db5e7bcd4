/*
 * Fetches a subject's assignments as raw JSON and shows them in a list with pull-to-refresh.
 * onCreate takes the layout from contentLayout() and fetches at once if the device is online;
 * fetchJSON gets its request from listCall() and hands the body to writeRecycler, which parses
 * each element with readAssignment and installs a new adapter. The three protected hooks and the
 * protected subjectID let a subclass run this same flow for another list. A network failure, an
 * error status or a null body closes the screen.
 */
package com.telravio.aalimlms.assignment;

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
 * The assignments of one subject ("subjectID" extra), like PlanListActivity lists the plans. Each
 * row can show the assignment's file or open AnswerActivity_assignment to upload an answer.
 */
public class AssignmentListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RetrofitAdapter retrofitAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Protected so that a subclass's listCall can read it; stays 0 when the "subjectID" extra is
     * missing.
     */
    protected int subjectID=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentLayout() runs before the findViewById calls below, so any layout it returns must
        // contain R.id.recycler and R.id.srl.
        setContentView(contentLayout());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        subjectID = getIntent().getIntExtra("subjectID", 0);
        Log.e("subjectID-->",""+subjectID);
        recyclerView = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, no request starts and so no callback will stop the spinner; it has to
                // be cleared here.
                if (!isConnected()) {
                    Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
                    swipeLayout.setRefreshing(false);
                } else {
                    fetchJSON();
                }
            }
        });

        // Offline at launch the list simply stays empty, with only a toast and no spinner.
        if (!isConnected()) {
            Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
        } else {
            // The spinner is shown by hand because it only appears on its own for a user swipe;
            // every callback branch hides it again.
            swipeLayout.setRefreshing(true);
            fetchJSON();
        }
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Also counts a connection that is still being set up, whereas NetworkCheck.isConnect
        // requires one that is fully connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

//    RETROFIT - JSON PARSING
    private void fetchJSON() {

        SharedPreferences pref = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // With no token saved, the request still goes out with "loggedOut".
        String token = pref.getString("userToken", "loggedOut");

        // The Scalars converter hands over the body as a raw String, which writeRecycler parses by
        // hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = listCall(api, token);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> resp) {
                // Cleared first, so the spinner stops on every path, including the ones that
                // finish the activity.
                swipeLayout.setRefreshing(false);
                if (resp.isSuccessful()) {
                    if (resp.body() != null) {
                        Log.e("AssignmentList-->", "@ " + resp.body());
                        writeRecycler(resp.body());
                    } else {
                        // A successful reply with no body shows the subclass's emptyText and
                        // closes the screen, even when it came from a pull-to-refresh.
                        Toast.makeText(AssignmentListActivity.this, emptyText(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(AssignmentListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                swipeLayout.setRefreshing(false);
                Toast.makeText(AssignmentListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                finish();
            }
        });
    }

    /**
     * Expects a JSON array of assignments. Each call builds a fresh list and adapter, so a refresh
     * replaces rather than appends.
     */
    private void writeRecycler(String myData) {
        ArrayList<ModelRecycler> dataModelArrayList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(myData);
            for (int i = 0; i < jsonArray.length(); i++) {
                // readAssignment throws on the first element that is missing a key; the catch then
                // skips the adapter swap, so the rows already shown stay as they were.
                dataModelArrayList.add(readAssignment(jsonArray.getJSONObject(i)));
            }
            // An empty array still installs an empty adapter, so a refresh that returns nothing
            // clears the old rows.
            if (dataModelArrayList.size() == 0) {
                Toast.makeText(AssignmentListActivity.this, emptyText(), Toast.LENGTH_SHORT).show();
            }

            retrofitAdapter = new RetrofitAdapter(AssignmentListActivity.this, dataModelArrayList);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        } catch (JSONException e) {
            // Unlike the network failures, a parse error leaves the screen open and shows the
            // exception's text.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The screen, its list call and its empty-list text; MyUploadNewActivity shows the user's own
     * answers with the same rows.
     */
    protected int contentLayout() {
        return R.layout.activity_assignment_list;
    }

    protected Call<String> listCall(Api api, String token) {
        return api.getAssignmentsList(subjectID, token);
    }

    protected String emptyText() {
        return "No assignments.. ";
    }

    /**
     * Every key is required; a missing one throws a JSONException that rejects the whole list in
     * writeRecycler.
     */
    private static ModelRecycler readAssignment(JSONObject jsonObject) throws JSONException {
        ModelRecycler dataModel = new ModelRecycler();
        dataModel.setId(jsonObject.getInt("id"));
        dataModel.setTitle(jsonObject.getString("title"));
        dataModel.setDescription(jsonObject.getString("description"));
        dataModel.setAdded_date(jsonObject.getString("added_date"));
        dataModel.setDue_date(jsonObject.getString("due_date"));
        dataModel.setFile(jsonObject.getString("file"));
        dataModel.setCategory_id(jsonObject.getString("category_id"));
        dataModel.setCourse_id(jsonObject.getString("course_id"));
        dataModel.setSection_id(jsonObject.getString("section_id"));
        return dataModel;
    }

    /**
     * Takes a View so that a view's click handler can call it; it performs the normal back action.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
