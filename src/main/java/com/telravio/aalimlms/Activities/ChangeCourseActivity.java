/*
 * Lets a logged-in user pick a course from the list the server returns for their stored token,
 * then sends that choice back to the server. onCreate wires the update button, prepares the
 * progress bar, then fetches the course list into a spinner. Each spinner selection stores the
 * course id in selectedCourse. Pressing update checks the saved login flag and network state
 * before send_enroll posts selectedCourse with the same token. A "success" value of "1" in the
 * JSON reply opens MainActivity. Both requests are asynchronous Retrofit calls whose callbacks
 * hide the progress bar when they finish.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.JSONSchemas.IDTITLESchema;
import com.telravio.aalimlms.Models.ID_TITLE;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ChangeCourseActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private static final String TAG = "AccFragment";
    private ArrayList<ID_TITLE> mCourses;
    ArrayAdapter<ID_TITLE> courseArrayAdapter;
    private Spinner courseSpinner;
    /**
     * Stays 0 until the spinner reports a selection; send_enroll sends whatever value is here at
     * click time.
     */
    private int selectedCourse;                     // selected course id.
    LinearLayout ll_course;
    Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_course);
        // FLAG_SECURE blocks screenshots and hides this window's content in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        init();

        initProgressBar();

        // Runs last because it touches progressBar, ll_course and updateButton, which the two
        // calls above assign; calling it first would dereference null fields.
        get_enroled_courses();
    }

    private void init() {
        //********************** UI elements
        ll_course = findViewById(R.id.ll_course);
        updateButton = findViewById(R.id.updateButton);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login flag is checked before connectivity, so a logged-out user only
                // sees "Log In First" and no request is made.
                if (isLoggedIn()) {
                    try {
                        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = null;
                        if (cm != null) {
                            networkInfo = cm.getActiveNetworkInfo();
                        }
                        // A null ConnectivityManager or no active network counts as offline; a
                        // network that is still connecting counts as online.
                        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
                        if (!isConnected) {
                            Toast.makeText(getApplicationContext(),"Please connect to Network", Toast.LENGTH_SHORT ).show();
                        } else {
                            send_enroll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ChangeCourseActivity.this, "Log In First", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the Gson converter so the reply is parsed straight into IDTITLESchema objects, which
     * are copied into ID_TITLE items for the spinner.
     */
    private void get_enroled_courses() {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        // When no token is saved, the literal "loggedOut" is sent as the token.
        String userToken = prefs.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Api.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create()).build();

        // creating a new object of the api interface
        Api api = retrofit.create(Api.class);

        // get all the course list.
        mCourses = new ArrayList<>();
        Call<List<IDTITLESchema>> call = api.get_enroled_courses(userToken);
        call.enqueue(new Callback<List<IDTITLESchema>>() {
            @Override
            public void onResponse(Call<List<IDTITLESchema>> call, Response<List<IDTITLESchema>> response) {
                List<IDTITLESchema> jsonResponse = response.body();
                // A null body, as on a non-2xx reply, leaves the list empty and falls into the "No
                // course.." branch below.
                if (jsonResponse != null) {
                    for (IDTITLESchema course : jsonResponse) {
                        mCourses.add(new ID_TITLE(course.getId(), course.getTitle()));
                    }
                }
                if (mCourses.size() >= 1) {
                    ll_course.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.VISIBLE);
                    Spinner courseSpinner = findViewById(R.id.spn_course);
                    // The adapter is built on mCourses itself, so spinner positions match list
                    // indexes; labels come from each ID_TITLE's toString().
                    courseArrayAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, mCourses);
                    courseArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    courseSpinner.setAdapter(courseArrayAdapter);
                    courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes mCourses directly, which holds because the adapter
                            // above wraps this same list.
                            setSelectedCourse(mCourses.get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    Toast.makeText(ChangeCourseActivity.this, "No course..", Toast.LENGTH_SHORT).show();
                    ll_course.setVisibility(View.GONE);
                    updateButton.setVisibility(View.GONE);
                }

                // Hidden in both branches, after the layout visibility is settled.
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<IDTITLESchema>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Some error occurred", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.INVISIBLE);
                Log.e("t--> ", "@" + t.toString());
            }
        });
    }

    /**
     * Keeps only the id; the title is used just for display in the spinner.
     */
    public void setSelectedCourse(ID_TITLE id_title) {
        selectedCourse = id_title.getId();
        Log.e("selectedCourse--> ", "@" + selectedCourse);
    }

    /*
     * method for sending enroll id and user id to server using retrofit.
     * */
    private void send_enroll() {
        progressBar.setVisibility(View.VISIBLE);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        String userToken = prefs.getString("userToken", "loggedOut");

        // The scalars converter delivers the reply as a raw String, which is then parsed by hand
        // with JSONObject.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(Api.BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create()).build();

        // creating a new object of the api interface
        Api api = retrofit.create(Api.class);

        Call<String> call = api.enrol(selectedCourse, userToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("enrol new--> ", "-->" + response.body());
                int code = response.code();
                // Only HTTP 200 replies are parsed; any other code shows "Failed..Try again.." and
                // the screen stays open.
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        Log.e("success", jsonObject.getString("success"));
                        // "0" asks the user to retry and "1" moves to MainActivity; any other
                        // value shows nothing. A missing "success" key throws JSONException,
                        // caught below.
                        if (jsonObject.getString("success").equals("0")) {
                            Toast.makeText(ChangeCourseActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.getString("success").equals("1")) {
                            Toast.makeText(getApplicationContext(), "Successfully enrolled..", Toast.LENGTH_LONG).show();

                            // redirecting to main activity.
                            Intent mainPage = new Intent(getApplicationContext(), MainActivity.class);
                            // CLEAR_TOP removes the activities above an existing MainActivity in
                            // the task, so going back does not return to this screen.
                            mainPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mainPage.putExtra("sign", "sign" );
                            startActivity(mainPage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Failed..Try again..", Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Please Try again..", Toast.LENGTH_SHORT).show();
                Log.e("onFailure--> ", t.toString());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /*
     * progress bar shown while requests are running.
     * */
    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        // Replaces the default indeterminate animation with SpinKit's MultiplePulse drawable.
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /*
     * method to return user login status.
     * */
    private boolean isLoggedIn() {
        SharedPreferences prefs = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        int status = prefs.getInt("userValidity", 0);
        return status == 1;
    }

    /**
     * Public with a single View parameter, the signature an XML android:onClick attribute needs.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }
}
