/*
 * Lists the subjects of a course for study material, loading them from the server for the current
 * user. onCreate reads the stored course id and user type. A student (u_type 0) loads by token and
 * course id into SubjectAdapter_material, a teacher (u_type 1) loads by token alone into
 * SubjectAdapter_t_material, and any other type loads nothing. Each load resets mSections, fills
 * it from the response in the Retrofit callback and then builds the matching list, with the
 * progress bar shown while the request runs and hidden once it ends.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.SubjectAdapter_material;
import com.telravio.aalimlms.Adapters.SubjectAdapter_t_material;
import com.telravio.aalimlms.JSONSchemas.SubjectSchema;
import com.telravio.aalimlms.Models.Subject;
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

public class MaterialSubListActivity extends AppCompatActivity {


    /**
     * Each load replaces this list, and its callback appends to the list that load created before
     * it goes to the adapter.
     */
    private ArrayList<Subject> mSections = new ArrayList<>();

    private RecyclerView recyclerViewForCategories = null;
    private ProgressBar progressBar;

    /**
     * Read once in onCreate and 0 when no course is stored; only the student request sends it.
     */
    int mycourseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_sub_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerViewForCategories = findViewById(R.id.recyclerViewForCategories);
        initProgressBar();
        // The bar stays hidden until a load starts, and if u_type is neither 0 nor 1 it stays
        // hidden while the list remains empty.
        progressBar.setVisibility(View.INVISIBLE);
        mycourseID = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).getInt("mycourseID", 0);
        int u_type= getSharedPreferences( Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                .getInt("u_type", 2);
        Log.e("main u_type--t1-s0-->", "@-->"+u_type);
        if(u_type==0)
        {
        getAllSubjects();
        }
        else
        if(u_type==1)
        {
            getAllSubjects_teacher();
        }
    }

    private void getAllSubjects() {
        progressBar.setVisibility(View.VISIBLE);
        mSections = new ArrayList<>();

        // Falls back to the literal "loggedOut" when no token is stored, and that value is then
        // sent as the token.
        String userToken = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userToken", "loggedOut");

        // Each load builds a new Retrofit instance, with Gson mapping the JSON array into
        // SubjectSchema objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<SubjectSchema>> call = api.getAllSubjects(userToken, mycourseID);
        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {

                // body() is null for a non-success response, so no list is built and only the
                // progress bar is hidden, with no message shown.
                List<SubjectSchema> list = response.body();
                if(list!=null) {
                    for (SubjectSchema ss : list) {
                        mSections.add(new Subject(
                                ss.getId(),
                                ss.getTitle(),
                                ss.getThumbnail(),
                                ss.getCompletedLessonNumber(),
                                ss.getVideoCount(),
                                ss.getIcon(),
                                ss.getSchedule_status(),
                                ss.getSchedule_date(),
                                ss.getCourse_title(),
                                ss.getFree()
                        ));
                    }

                    // Retrofit on Android delivers this callback on the main thread, so the views
                    // can be updated directly here.
                    initSubjectRecyclerView();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // This runs for transport failures such as no connection; HTTP error codes arrive
                // in onResponse instead.
                Toast.makeText(MaterialSubListActivity.this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initSubjectRecyclerView()
    {
        SubjectAdapter_material subjectAdapter = new SubjectAdapter_material(getApplicationContext(), mSections);
        // An empty result shows a toast and closes the screen, but finish() does not return, so
        // the adapter is still attached below.
        if(subjectAdapter.getItemCount()==0)
        {
            Toast.makeText(this, "No subjects..", Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerViewForCategories.setAdapter(subjectAdapter);
        // Student subjects use a vertical linear list.
        recyclerViewForCategories.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    /** Go to prev activity  */
    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    private void getAllSubjects_teacher() {
        progressBar.setVisibility(View.VISIBLE);
        mSections = new ArrayList<>();

        String userToken = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<SubjectSchema>> call = api.getAllSubjects_teacher(userToken);
        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {

                List<SubjectSchema> list = response.body();
                if(list!=null) {
                    for (SubjectSchema ss : list) {
                        mSections.add(new Subject(
                                ss.getId(),
                                ss.getTitle(),
                                ss.getThumbnail(),
                                ss.getCompletedLessonNumber(),
                                ss.getVideoCount(),
                                ss.getIcon(),
                                ss.getSchedule_status(),
                                ss.getSchedule_date(),
                                ss.getCourse_title(),
                                ss.getFree()
                        ));
                    }
                    // Teacher results have no empty check, so an empty response shows an empty
                    // list.
                    initSubjectRecyclerView_t();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MaterialSubListActivity.this, NetworkCheck.message(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initSubjectRecyclerView_t()
    {
        SubjectAdapter_t_material subjectAdapter = new SubjectAdapter_t_material(getApplicationContext(), mSections);
        recyclerViewForCategories.setAdapter(subjectAdapter);
        // A grid with a span count of 1 lays out its items in a single column.
        recyclerViewForCategories.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
    }
    private void initProgressBar(){
        progressBar = findViewById(R.id.progressBar);
        // MultiplePulse replaces the default spinner drawable shown while the bar is
        // indeterminate.
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

}
