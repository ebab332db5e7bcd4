/*
 * Shows the courses of one category as a single-column list during sign-up, fetched from the
 * server by the category id in the launching intent. onCreate styles the window, binds the
 * progress bar and list, then starts the request. The callback turns each CourseSchema into a
 * Course and hands the list, with the optional "code" extra, to CoursesAdapter_course. An empty
 * result or a failed request shows a toast and closes the screen. Back, whether from the key or
 * the layout's handler, opens SignInActivity with a "signback" extra.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.CoursesAdapter_course;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.Models.Course;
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

public class SignUpActivity_course extends AppCompatActivity {
    private static final String TAG = "SignUpActivity_course";
    /**
     * Read from the "category_id" extra. It must hold a decimal integer string because getCourses
     * parses it with Integer.parseInt, which throws on null or non-numeric text.
     */
    String category_id;
    private ProgressBar progressBar;

    String sel_class="";

    /**
     * getCourses replaces this with a fresh list on each call and fills it in the callback. The
     * adapter receives this same list object.
     */
    private ArrayList<Course> mCourses=new ArrayList<>();
    private RecyclerView recyclerViewForCourses = null;


    /**
     * Stays empty unless the launching intent carries a "code" extra. It is passed to the adapter
     * when the list is built.
     */
    String code="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up_course);
        change_status();
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Together with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, this lets the layout extend under the
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility ( View. SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );

        // Both views must be bound before getCourses runs, because it shows the progress bar at
        // once and its callback fills the list.
        initProgressBar();
        init();

        category_id=getIntent().getStringExtra("category_id");

        Log.e(TAG,""+"category_idint-->"+category_id);
        getCourses();

        // This runs after the request is enqueued. Retrofit delivers the callback on the main
        // thread only after onCreate returns, so code is already set when
        // initFilteredCourseRecyclerView reads it.
        if(getIntent().hasExtra("code")){
            code=getIntent().getStringExtra("code");
            Log.e("code intent-->",""+code+"@");
        }

    }

    private void init()
    {
        recyclerViewForCourses = findViewById(R.id.recyclerViewForCourses);
    }


    //change statusbar color

    private void change_status() {

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        Window window = SignUpActivity_course.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(SignUpActivity_course.this.getResources().getColor(R.color.status_color_abc));

    }


    private void change_status_white() {

        Window window = SignUpActivity_course.this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(SignUpActivity_course.this.getResources().getColor(R.color.white));

    }




    private void initProgressBar(){
        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(new MultiplePulse());
    }

    /**
     * Reports logged in only when the stored "userValidity" int equals 1. A missing key reads as
     * 0, which means not logged in.
     */
    private boolean isLoggedIn(){
        SharedPreferences sharedPref = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        int userValidity = sharedPref.getInt("userValidity", 0);
        if(userValidity == 1){
            return true;
        }
        return false;
    }

    //get courses thru retrofit
    private void getCourses() {
        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        mCourses = new ArrayList<>();
        api.getCourses(Integer.parseInt(category_id))
                .enqueue(new Callback<List<CourseSchema>>() {
                    @Override
                    public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {
                        // body() is null for a non-2xx response, so such a response adds nothing
                        // and falls through to the empty-list branch.
                        List<CourseSchema> courses = response.body();
                        if (courses != null) {
                            for (CourseSchema courseSchema : courses) {
                                // The two counts are unboxed with intValue(), so each item must
                                // carry both values.
                                mCourses.add( new Course(courseSchema.getId(), courseSchema.getTitle(), courseSchema.getThumbnail(), courseSchema.getPrice(), courseSchema.getInstructorName(), courseSchema.getRating(), courseSchema.getNumberOfRatings().intValue(), courseSchema.getTotalEnrollment().intValue(), courseSchema.getShareableLink(), courseSchema.getCourseOverviewProvider(), courseSchema.getCourseOverviewUrl()));
                            }
                        }

                        // One or more courses builds the list. Zero courses, from either an empty
                        // JSON array or a null body, shows "No Course available" and finishes.
                        if (mCourses.size()>=1){
                            initFilteredCourseRecyclerView();
                        } else {
                            Toast.makeText(SignUpActivity_course.this, "No Course available", Toast.LENGTH_SHORT).show();
                            SignUpActivity_course.this.finish();
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(SignUpActivity_course.this, "No Course available", Toast.LENGTH_SHORT).show();
                        SignUpActivity_course.this.finish();
                    }
                });

    }
    private void initFilteredCourseRecyclerView(){
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        CoursesAdapter_course coursesAdapter = new CoursesAdapter_course(SignUpActivity_course.this, mCourses,code);
        recyclerViewForCourses.setAdapter(coursesAdapter);
        recyclerViewForCourses.setLayoutManager(gridLayoutManager);
    }


    /**
     * Layout click handler that does the same as onBackPressed.
     */
    public void handleBackButton(View view) {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        intent.putExtra("signback", "signback");
        startActivity(intent);
        finish();

    }

    /**
     * After the default back handling, this starts SignInActivity with a "signback" extra and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        intent.putExtra("signback", "signback");
        startActivity(intent);
        finish();
    }

}
