/*
 * Shows one course and lets a signed-in user wishlist it or enrol in it. onCreate reads the Course
 * extra, binds the views, fills the header from that Course, and then fetches the details
 * asynchronously. Until that fetch returns a non-empty list, mCourseDetails stays null and the
 * tabs have no adapter. Each network method builds its own Retrofit client and sends the token
 * read from shared preferences. Each one shows the progress bar before the call and hides it in
 * both callbacks. Sign-in state is read from preferences on every tap, not cached.
 */
package com.telravio.aalimlms.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.tabs.TabLayout;
import com.telravio.aalimlms.Adapters.ViewPagerAdapter;
import com.telravio.aalimlms.JSONSchemas.CourseDetailsSchema;
import com.telravio.aalimlms.JSONSchemas.StatusSchema;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.CourseDetails;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Details of the Course passed in "Course": its header from the Course itself, its outcomes and
 * requirements in two tabs from course_details_by_id, and the wishlist and enrol buttons. Signed
 * out, both buttons open SignInActivity.
 */
public class CourseDetailsActivity extends AppCompatActivity {
    private static final String TAG = "CourseDetailsActivity";

    Button backButton, btn_wishlist, btn_enrol;
    ImageView courseThumbnail;
    TextView courseTitle, instructorName, price, rating, enrollment;
    TabLayout tabLayout;
    ViewPager viewPager;
    private ProgressBar progressBar;

    /**
     * Set from the "Course" extra before any view work. showCourse and all three network calls
     * read it, so the caller must always supply that extra.
     */
    private Course mCourse;
    /**
     * Null until getCourseDetails gets a non-empty list. The wishlist tap checks it, so a toggle
     * never runs before the server's wishlist state is known.
     */
    private CourseDetails mCourseDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        // FLAG_SECURE keeps this window out of screenshots and out of the recent-apps thumbnail.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        mCourse = (Course) getIntent().getSerializableExtra("Course");

        // init must run before showCourse and getCourseDetails, because both write to the views it
        // looks up. initProgressBar must come before getCourseDetails, which shows the bar.
        init();
        initProgressBar();
        showCourse();

        getCourseDetails();
    }

    private void init() {
        backButton = findViewById(R.id.backButton);
        btn_wishlist = findViewById(R.id.btn_wishlist);
        btn_enrol = findViewById(R.id.btn_enrol);
        courseThumbnail = findViewById(R.id.courseThumbnail);
        courseTitle = findViewById(R.id.courseTitle);
        instructorName = findViewById(R.id.instructorName);
        price = findViewById(R.id.price);
        rating = findViewById(R.id.rating);
        enrollment = findViewById(R.id.enrollment);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // Signed out, a tap opens sign-in. Signed in but before the details have loaded, a tap
        // does nothing.
        btn_wishlist.setOnClickListener(v -> {
            if (!isLoggedIn())
                startActivity(new Intent(CourseDetailsActivity.this, SignInActivity.class));
            else if (mCourseDetails != null)
                toggleWishlist();
        });
        // Unlike the wishlist button, enrol does not wait for the details; it needs only mCourse's
        // id.
        btn_enrol.setOnClickListener(v -> {
            if (!isLoggedIn())
                startActivity(new Intent(CourseDetailsActivity.this, SignInActivity.class));
            else
                enrol();
        });
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progressBar);
        MultiplePulse multiplePulse = new MultiplePulse();
        progressBar.setIndeterminateDrawable(multiplePulse);
    }

    private void showCourse() {
        courseTitle.setText(mCourse.getTitle());
        instructorName.setText("By " + mCourse.getInstructorName());
        price.setText(mCourse.getPrice());
        // For example, a rating of 4.5 with 20 ratings shows "Rating 4.5 (20 ratings)".
        rating.setText("Rating " + mCourse.getRating() + " (" + mCourse.getNumberOfRatings() + " ratings)");
        enrollment.setText(mCourse.getTotalEnrollment() + " students enrolled");
        // An exception thrown while setting up the Glide request is only logged. The text fields
        // above are already filled, so the header still shows without the image.
        try {
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .centerCrop()
                    .load(mCourse.getThumbnail())
                    .into(courseThumbnail);
        } catch (Exception e) {
            Log.e("Exception-->", e.toString());
        }
    }

    private void showWishlistState() {
        // Called only once mCourseDetails is set: after the details load, and after each
        // successful toggle.
        btn_wishlist.setText(mCourseDetails.isWishlisted() ? "Remove from wishlist" : "Add to wishlist");
    }

    public void handleBackButton(View view) {
        super.onBackPressed();
    }

    /**
     * Signed in means the stored userValidity is exactly 1. A missing key reads as 0, so a fresh
     * install counts as signed out.
     */
    private boolean isLoggedIn() {
        SharedPreferences sharedPreferences = getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("userValidity", 0) == 1;
    }

    private String userToken() {
        // With no stored token this returns the literal "loggedOut", and that string is what the
        // requests then send.
        return getSharedPreferences(Helpers.SHARED_PREF, Context.MODE_PRIVATE).getString("userToken", "loggedOut");
    }

    private void getCourseDetails() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<CourseDetailsSchema>> call = api.getCourseDetails(userToken(), mCourse.getId());
        call.enqueue(new Callback<List<CourseDetailsSchema>>() {
            @Override
            public void onResponse(Call<List<CourseDetailsSchema>> call, Response<List<CourseDetailsSchema>> response) {
                List<CourseDetailsSchema> list = response.body();
                // A null body and an empty list both end in the "No details.." toast. A null body
                // is what Retrofit gives for a non-2xx response. In that case the tabs stay
                // without an adapter and mCourseDetails stays null.
                if (list != null && list.size() > 0) {
                    // Only the first element of the returned list is used; any further elements
                    // are ignored.
                    CourseDetailsSchema schema = list.get(0);
                    mCourseDetails = new CourseDetails(schema.getOutcomes(), schema.getRequirements(),
                            schema.getIs_wishlisted(), schema.getIs_enrolled());
                    showWishlistState();

                    // The pager adapter receives the whole CourseDetails, and setupWithViewPager
                    // builds the tabs from that adapter. The tabs therefore appear only after a
                    // successful load.
                    viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mCourseDetails));
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    Toast.makeText(CourseDetailsActivity.this, "No details..", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<CourseDetailsSchema>> call, Throwable t) {
                Toast.makeText(CourseDetailsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void toggleWishlist() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<StatusSchema> call = api.toggleWishListItems(userToken(), mCourse.getId());
        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                // Success means a body whose status is exactly "success". Any other status, or a
                // null body, leaves the local flag unchanged and shows "Please try again..".
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    // The reply carries only a status, so the new state is derived by flipping the
                    // local flag. The button label and the toast both read the flipped value.
                    mCourseDetails.setWishlisted(!mCourseDetails.isWishlisted());
                    showWishlistState();
                    Toast.makeText(CourseDetailsActivity.this,
                            mCourseDetails.isWishlisted() ? "Added to wishlist" : "Removed from wishlist",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CourseDetailsActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                Toast.makeText(CourseDetailsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /** Enrols in this course as the primary one; on success the "we will contact you" screen opens. */
    private void enrol() {
        progressBar.setVisibility(View.VISIBLE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        // The course id is sent as a string and the second argument is the fixed "1". Here the
        // token is the last argument; in the other two calls it is the first.
        Call<StatusSchema> call = api.enrol_user("" + mCourse.getId(), "1", userToken());
        call.enqueue(new Callback<StatusSchema>() {
            @Override
            public void onResponse(Call<StatusSchema> call, Response<StatusSchema> response) {
                // Hidden before branching, because the success branch starts
                // WillContactYouActivity. This activity is not finished and stays on the back
                // stack.
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    Toast.makeText(CourseDetailsActivity.this, "Successfully enrolled..", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CourseDetailsActivity.this, WillContactYouActivity.class));
                } else {
                    Toast.makeText(CourseDetailsActivity.this, "Please try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusSchema> call, Throwable t) {
                Toast.makeText(CourseDetailsActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
