/*
 * Shows a vertical list of the courses handed over in the intent, with the subcategory name from
 * the extras as the toolbar title. No network call is made: the list comes whole from the caller
 * and CoursesAdapter binds the rows.
 */
package com.telravio.aalimlms.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Adapters.CoursesAdapter;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.R;

import java.util.ArrayList;

/**
 * Shows the courses passed in "Course" (an ArrayList of Course), titled with "sub_cat_name".
 */
public class CoursesActivity extends AppCompatActivity {
    private static final String TAG = "CoursesActivity";

    Button backButton;
    ImageView applicationLogo;

    private RecyclerView recyclerViewForCourses = null;
    private ArrayList<Course> mCourses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        init();
        // Looked up here so it is set before initCoursesRecyclerView uses it.
        recyclerViewForCourses = findViewById(R.id.recycler);

        ((TextView) findViewById(R.id.tb_title)).setText(getIntent().getStringExtra("sub_cat_name"));

        // The cast checks only that the extra is an ArrayList. The element types are not checked
        // here, so the caller must put Course objects under "Course".
        mCourses = (ArrayList<Course>) getIntent().getSerializableExtra("Course");
        initCoursesRecyclerView();
    }

    private void init() {
        applicationLogo = findViewById(R.id.applicationLogo);
        backButton = findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    private void initCoursesRecyclerView() {
        // One column, scrolling top to bottom. The adapter gets this activity as its context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        CoursesAdapter coursesAdapter = new CoursesAdapter(CoursesActivity.this, mCourses);
        recyclerViewForCourses.setAdapter(coursesAdapter);
        recyclerViewForCourses.setLayoutManager(linearLayoutManager);
    }
}
