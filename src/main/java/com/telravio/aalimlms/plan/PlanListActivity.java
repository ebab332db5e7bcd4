/*
 * Loads the purchasable plans for the user's current course and shows them in a two-column grid.
 * On start, and on each swipe-to-refresh, it checks connectivity and calls fetchJSON. That call
 * sends the stored course id and auth token through Retrofit and receives the body as a raw
 * string. writeRecycler then parses the body into ModelRecycler objects and installs a new
 * RetrofitAdapter. A non-2xx reply, an empty body or a network failure closes the activity.
 */
package com.telravio.aalimlms.plan;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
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
 * An activity showing the plans available for the current course in a grid.
 */
public class PlanListActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;

    //Adapter - retrofit
    private RetrofitAdapter retrofitAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Both ids default to 0 when their preference key was never written.
     */
    int userId=0;
    /**
     * Passed to plans_by_auth_token as text, so a missing course id requests course "0".
     */
    int mycID=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_list_content);
        // FLAG_SECURE keeps the screen out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        userId = this.getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getInt("userId", 0);
        Log.e("userId-->",""+userId);
        // Read from a separate preference file from the user id and token.
        mycID= this.getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).getInt("mycourseID", 0);
        Log.e("mycID-->",""+mycID);
        recyclerView = findViewById(R.id.recycler);

        swipeLayout = findViewById(R.id.srl);
        // If the device is offline, the spinner that the swipe started is turned off here, because
        // fetchJSON does not run and so cannot clear it.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                try {
                    //CHECK INTERNET CONNECTION
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    assert cm != null;
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

                    if (!isConnected) {
                        Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
                        swipeLayout.setRefreshing(false);
                    } else {
                        //If device has Network then run works
                        fetchJSON();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // While the list is flung sideways (velocityX not 0) swipe-to-refresh is disabled, and any
        // fling with velocityX 0 turns it back on. Returning false leaves the RecyclerView's own
        // fling handling in place.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                swipeLayout.setEnabled(velocityX == 0);
                return false;
            }
        });


        // The first load does not come from a swipe gesture, so the spinner is started by hand.
        // When offline, only a toast appears and the grid stays empty until the user swipes.
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            assert cm != null;
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

            if(!isConnected) {
                Toast.makeText(getApplicationContext(), "Please connect to Network", Toast.LENGTH_SHORT).show();
            } else {
                swipeLayout.setRefreshing(true);
                fetchJSON();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

    }

//    RETROFIT - JSON PARSING
    private void fetchJSON() {

        // With no stored token, the literal "loggedOut" is sent as the token.
        SharedPreferences pref = PlanListActivity.this.getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE) ;
        String token = pref.getString("userToken", "loggedOut");

        // The scalars converter makes the body arrive as an unparsed String, which writeRecycler
        // parses itself with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        Call<String> call = api.plans_by_auth_token(""+mycID,token);

        // Runs asynchronously; Retrofit on Android delivers these callbacks on the main thread, so
        // the UI can be touched directly inside them.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> resp) {

                // Only a 2xx reply with a body reaches the grid; other outcomes show a toast and
                // finish the activity.
                if(resp.isSuccessful()) {
                    if(resp.body()!=null){

                        Log.e("call-->", "@ " + call.request());
                        Log.e("PlanList-->", "@ " + resp.body());

                        writeRecycler(resp.body());
                    } else {
                        Toast.makeText(PlanListActivity.this, "No plans available.. ", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(PlanListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                    Log.e("respisSuccessful-->","No data fetched..");
                    finish();
                }

                // Clears the spinner for every onResponse branch, including the ones that just
                // called finish.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers network errors and exceptions while building the request or reading the
                // reply.
                Toast.makeText(PlanListActivity.this, "No data fetched..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ",t.toString());
                finish();
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Expects a root object holding "phone", "email", "razorpay_api_key" and a "plans" array. Each
     * call builds a fresh list and adapter, so a refresh replaces the grid rather than appending
     * to it. If any key is missing, a JSONException stops the parse: the message is shown as a
     * toast and the previous adapter stays in place.
     */
    private void writeRecycler(String myData) {
        ArrayList<ModelRecycler> dataModelArrayList = new ArrayList<>();
        try {

            JSONObject rootObject = new JSONObject(myData);
            // An empty array yields an empty grid; for example, 3 plans fill two rows in the
            // two-column layout (2 + 1).
            JSONArray jsonArray = rootObject.getJSONArray("plans");

            for (int i = 0; i < jsonArray.length(); i++) {

                ModelRecycler dataModel = new ModelRecycler();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // user details and payment key come from the top-level object
                dataModel.setUser_phone(rootObject.getString("phone"));
                dataModel.setUser_email(rootObject.getString("email"));
                dataModel.setRazor_pay_api_key(rootObject.getString("razorpay_api_key"));

                // getString also returns numeric JSON values as text, so amounts and ids can be
                // sent as numbers or strings.
                dataModel.setPackage_id(jsonObject.getString("id"));
                dataModel.setPackage_name(jsonObject.getString("package_name"));
                dataModel.setPayable_amount(jsonObject.getString("payable_amount"));
                dataModel.setTotal_amount(jsonObject.getString("total_amount"));
                dataModel.setPackage_discount(jsonObject.getString("discount"));
                dataModel.setPackage_remarks(jsonObject.getString("remarks"));
                dataModel.setPackage_type(jsonObject.getString("package_type"));
                dataModel.setCourse_id(jsonObject.getString("course_id"));

                //ADD ALL ITERATIONS to ARRAYLIST
                dataModelArrayList.add(dataModel);
            }

            // A new adapter each time means there is no notifyDataSetChanged call; the old adapter
            // and its list are simply dropped.
            retrofitAdapter = new RetrofitAdapter(PlanListActivity.this, dataModelArrayList);
            recyclerView.setAdapter(retrofitAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The toolbar's home arrow behaves like the system back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Its single View parameter matches the signature required for an android:onClick handler
     * declared in a layout.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }


}
