/*
 * Shows the signed-in user's wishlist, or a sign-in prompt otherwise. onCreateView binds the
 * progress bar and views, then reads the stored login flag. When the flag is set, it shows the
 * list area and starts an asynchronous Retrofit request. The request's callback turns each
 * returned CourseSchema into a Course and binds the courses to a one-column grid. The request and
 * the adapter both use the context captured in onAttach.
 */
package com.telravio.aalimlms.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Activities.SignInActivity;
import com.telravio.aalimlms.Adapters.CoursesAdapter;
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

import static android.content.Context.MODE_PRIVATE;
import static com.telravio.aalimlms.Utils.Helpers.SHARED_PREF;

/**
 * The wishlist tab: signed out, the sign-in placeholder; signed in, the wishlisted courses.
 */
public class WishlistFragment extends Fragment {

    private static final String TAG = "WishlistFragment";

    //  widgets
    RecyclerView recyclerViewForWishlist;
    RelativeLayout myWishlistView, signInPlaceholder;
    Button signInButton;
    private ProgressBar progressBar;

    //    vars
    private ArrayList<Course> mCourses = new ArrayList<>();
    /**
     * onAttach sets this before onCreateView runs, so it is available when the wishlist request
     * starts.
     */
    private Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_wishlist, container, false);

        // The progress bar and views must be bound before the login check, because loggedInView
        // changes their visibility and at once shows the spinner.
        initProgressBar(parentView);

        init(parentView);

        if (isLoggedIn()) {
            loggedInView();
        } else loggedOutView();

        return parentView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void init(View view) {

//        makes all the mappings with id's
        recyclerViewForWishlist = view.findViewById(R.id.recyclerViewForWishlist);
        myWishlistView = view.findViewById(R.id.myWishlistView);
        signInPlaceholder = view.findViewById(R.id.signInPlaceHolder);
        signInButton = view.findViewById(R.id.signInButton);

        // Sign-in happens in another activity. The login check here runs only in onCreateView, so
        // the list appears only after the view is created again.
        signInButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), SignInActivity.class)));
    }

    /**
     * Fetches the wishlist for the stored user token and rebuilds mCourses from the answer.
     * Retrofit runs the callbacks on Android's main thread, so they can change views directly.
     */
    private void getMyWishlist() {
        progressBar.setVisibility(View.VISIBLE);
        mCourses = new ArrayList<>();
        //  get userToken from shared preferences
        SharedPreferences prefs = mContext.getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        // When no token is stored, the text "loggedOut" is sent. This method is reached only after
        // isLoggedIn has returned true.
        String userToken = prefs.getString("userToken", "loggedOut");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<CourseSchema>> call = api.getMyWishlist(userToken);

        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status. In that case both
                // the list and the toast are skipped, and only the spinner is hidden.
                List<CourseSchema> courses = response.body();

                if (courses != null) {
                    mCourses = new ArrayList<>();
                    for (CourseSchema courseSchema : courses) {
                        // The eleven fields are copied one to one. The two boxed counts are
                        // unboxed into Course's int parameters at this call.
                        mCourses.add(new Course(courseSchema.getId(),
                                courseSchema.getTitle(),
                                courseSchema.getThumbnail(),
                                courseSchema.getPrice(),
                                courseSchema.getInstructorName(),
                                courseSchema.getRating(),
                                courseSchema.getNumberOfRatings(),
                                courseSchema.getTotalEnrollment(),
                                courseSchema.getShareableLink(),
                                courseSchema.getCourseOverviewProvider(),
                                courseSchema.getCourseOverviewUrl()));
                    }

                    // An empty JSON array leaves the adapter unset and shows a short toast
                    // instead. For example, [] gives size 0 and the toast, while one course gives
                    // size 1 and the list.
                    if (mCourses.size() >= 1)
                        initWishlistRecyclerView();
                    else
                        Toast.makeText(mContext, "Your wishlist is empty..", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                // Network and parsing errors end here: only the spinner is hidden, and any earlier
                // list stays on screen.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initWishlistRecyclerView() {
        CoursesAdapter adapter = new CoursesAdapter(mContext, mCourses);

        // Span count 1 makes the grid a single column, with one course per row.
        recyclerViewForWishlist.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerViewForWishlist.setAdapter(adapter);
    }

    private boolean isLoggedIn() {
        SharedPreferences prefs = getContext().getSharedPreferences(Helpers.SHARED_PREF, MODE_PRIVATE);
        // Signed in means the integer userValidity equals 1. A missing key reads as 0, so a fresh
        // install counts as signed out.
        return prefs.getInt("userValidity", 0) == 1;
    }

    private void loggedInView() {
        signInPlaceholder.setVisibility(View.GONE);
        myWishlistView.setVisibility(View.VISIBLE);

        // The request starts only on the signed-in path, and the signed-out path makes no network
        // call.
        getMyWishlist();
    }

    private void loggedOutView() {
        myWishlistView.setVisibility(View.GONE);
        signInPlaceholder.setVisibility(View.VISIBLE);
    }

    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        // MultiplePulse replaces the bar's default indeterminate drawable.
        Sprite mDoubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(mDoubleBounce);
    }

}
