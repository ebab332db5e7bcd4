/*
 * Loads the subjects whose exams can be opened and chooses the request by the stored user type.
 * Type 0 fetches the subjects of the course id saved in the mycourse preferences. Type 1 fetches
 * the teacher's list without a course id. Both paths build Subject objects the same way from
 * SubjectSchema and differ only in the adapter and layout manager. Any other type, including the
 * default 2 when none is stored, starts no request, so the list stays empty and the bar stays
 * hidden.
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
import com.telravio.aalimlms.Adapters.SubjectAdapter_exam;
import com.telravio.aalimlms.Adapters.SubjectAdapter_t_exam;
import com.telravio.aalimlms.JSONSchemas.SubjectSchema;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the subjects whose exams can be opened: u_type 0 loads the stored course's subjects, u_type
 * 1 the teacher's; a tap opens ExamTabActivity for the subject.
 */
public class ExamSubListActivity extends AppCompatActivity {

    /**
     * Replaced with a new list at the start of each load, then filled inside the callback.
     */
    private ArrayList<Subject> mSections = new ArrayList<>();

    private RecyclerView recyclerViewForCategories = null;
    private ProgressBar progressBar;

    /**
     * Read from a separate preferences file. It is 0 when no course has been stored, and that 0 is
     * still sent.
     */
    int mycourseID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_sub_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerViewForCategories = findViewById(R.id.recyclerViewForCategories);
        initProgressBar();
        // Hidden until a load starts; each load shows it and both callbacks hide it again.
        progressBar.setVisibility(View.INVISIBLE);
        mycourseID = getApplicationContext().getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE).getInt("mycourseID", 0);
        int u_type = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE)
                .getInt("u_type", 2);
        Log.e("exam u_type--t1-s0-->", "@-->" + u_type);
        if (u_type == 0) {
            getAllSubjects();
        } else if (u_type == 1) {
            getAllSubjects_teacher();
        }
    }

    private void getAllSubjects() {
        progressBar.setVisibility(View.VISIBLE);
        mSections = new ArrayList<>();

        String userToken = getApplicationContext().getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // The student request sends the token together with the course id.
        Call<List<SubjectSchema>> call = api.getAllSubjects(userToken, mycourseID);
        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {

                List<SubjectSchema> list = response.body();
                // A null body, which Retrofit gives on an error status, adds nothing and builds no
                // list, so the screen stays blank with only the spinner hidden. A failed call
                // likewise only hides the spinner.
                if (list != null) {
                    for (SubjectSchema ss : list) {
                        // Ten fields are copied one to one, in the order the Subject constructor
                        // takes them; the teacher path below copies them identically.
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
                    // Reached for any non-null body, so an empty list still gets to the zero-count
                    // check in initSubjectRecyclerView.
                    initSubjectRecyclerView();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initSubjectRecyclerView() {
        SubjectAdapter_exam subjectAdapter = new SubjectAdapter_exam(getApplicationContext(), mSections);
        // An empty list shows "No subjects.." and calls finish. Because finish only schedules the
        // close, the lines after it still run.
        if (subjectAdapter.getItemCount() == 0) {
            Toast.makeText(this, "No subjects..", Toast.LENGTH_SHORT).show();
            finish();
        }
        recyclerViewForCategories.setAdapter(subjectAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewForCategories.setLayoutManager(linearLayoutManager);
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
        // The teacher request sends only the token, with no course id.
        Call<List<SubjectSchema>> call = api.getAllSubjects_teacher(userToken);
        call.enqueue(new Callback<List<SubjectSchema>>() {
            @Override
            public void onResponse(Call<List<SubjectSchema>> call, Response<List<SubjectSchema>> response) {

                List<SubjectSchema> list = response.body();
                if (list != null) {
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
                    // Unlike the student path, an empty teacher list gets no toast and the screen
                    // stays open, just empty.
                    initSubjectRecyclerView_t();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<SubjectSchema>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initSubjectRecyclerView_t() {
        SubjectAdapter_t_exam subjectAdapter = new SubjectAdapter_t_exam(getApplicationContext(), mSections);
        recyclerViewForCategories.setAdapter(subjectAdapter);
        // A one-column grid, which lays rows out like the vertical list used for students.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerViewForCategories.setLayoutManager(gridLayoutManager);
    }

    private void initProgressBar() {
        // Must run before the line in onCreate that hides the bar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
    }

}
