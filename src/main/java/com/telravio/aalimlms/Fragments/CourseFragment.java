/*
 * Fills the four lists of the course tab from four separate asynchronous calls started in
 * onCreateView. Banners and flashcard sets arrive as raw strings and are parsed with org.json.
 * Categories and top courses are mapped by Gson into schema objects, which are then copied into
 * model lists. Each callback builds its own list and only then attaches a new layout manager and
 * adapter, so a list stays empty until its own answer arrives, and one call's failure does not
 * affect the others. The progress bar follows only the category call.
 */
package com.telravio.aalimlms.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.telravio.aalimlms.Adapters.CategoryAdapter;
import com.telravio.aalimlms.Adapters.CoursesAdapter;
import com.telravio.aalimlms.Adapters.FlashModelAdapter;
import com.telravio.aalimlms.Adapters.GeneralBannerModelAdapter;
import com.telravio.aalimlms.JSONSchemas.CategorySchema;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.Models.Category;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.FlashModelRecycler;
import com.telravio.aalimlms.Models.GeneralBannerModelRecycler;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The "all courses" tab: banners, categories, top courses and flashcard sets, each list from its
 * own call. It needs no sign-in.
 */
public class CourseFragment extends Fragment {

    private static final String TAG = "CourseFragment";

    //  widgets
    RecyclerView recyclerViewForBanners, recyclerViewForCategories, recyclerViewForTopCourses, recyclerViewForFlashcards;
    /**
     * Shown when the category call starts and hidden on its success or failure; the other three
     * calls never touch it.
     */
    private ProgressBar progressBar;

    //    vars
    private ArrayList<Category> mCategories = new ArrayList<>();
    private ArrayList<Course> mTopCourses = new ArrayList<>();
    private ArrayList<GeneralBannerModelRecycler> mBanners = new ArrayList<>();
    private ArrayList<FlashModelRecycler> mFlashcards = new ArrayList<>();
    private Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_course, container, false);

        // Must run before getCategories, which makes the bar visible at once; in the other order
        // progressBar would still be null and throw NullPointerException.
        initProgressBar(parentView);

        init(parentView);

        // The four calls are queued without waiting on each other, so their callbacks can run in
        // any order. Each one writes only its own list and RecyclerView, and Retrofit on Android
        // delivers callbacks on the main thread, so views can be touched there.
        get_general_banner();
        getCategories();
        getTopCourses();
        get_flashcards();

        return parentView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void init(View view) {

//        makes all the mappings with id's
        recyclerViewForBanners = view.findViewById(R.id.recyclerViewForBanners);
        recyclerViewForCategories = view.findViewById(R.id.recyclerViewForCategories);
        recyclerViewForTopCourses = view.findViewById(R.id.recyclerViewForTopCourses);
        recyclerViewForFlashcards = view.findViewById(R.id.recyclerViewForFlashcards);
    }

    private void getCategories() {
        progressBar.setVisibility(View.VISIBLE);
        // A new list on each call, so calling again does not add duplicates onto earlier results.
        mCategories = new ArrayList<>();

        // Each method builds its own Retrofit instance; here GsonConverterFactory maps the JSON
        // body straight onto the List<CategorySchema> that the Api method declares.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<CategorySchema>> call = api.getCategories();

        call.enqueue(new Callback<List<CategorySchema>>() {
            @Override
            public void onResponse(Call<List<CategorySchema>> call, Response<List<CategorySchema>> response) {
                // body() is null when the server answers with an error status; then no adapter is
                // attached, and the bar still hides below.
                List<CategorySchema> data = response.body();

                if (data != null) {
                    for (CategorySchema category : data) {
                        // Only the id, name, thumbnail and course count are kept from each schema.
                        mCategories.add(new Category(
                                category.getId(), category.getName(),
                                category.getThumbnail(), category.getNumberOfCourses()));
                    }
                    recyclerViewForCategories.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                    recyclerViewForCategories.setAdapter(new CategoryAdapter(mContext, mCategories));
                }
                // Reached whether or not data came back, so an error status also hides the bar.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<CategorySchema>> call, Throwable t) {
                // Both a network failure and a body that Gson cannot convert end up here.
                Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void getTopCourses() {
        // Unlike getCategories, this call shows no progress bar and no toast; a failure is only
        // logged.
        mTopCourses = new ArrayList<>();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<List<CourseSchema>> call = api.getTopCourses();

        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {
                List<CourseSchema> courses = response.body();

                if (courses != null) {
                    for (CourseSchema courseSchema : courses) {
                        // Eleven schema values are passed by position, so their order must match
                        // the Course constructor's parameters.
                        mTopCourses.add(new Course(courseSchema.getId(),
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
                    // The default LinearLayoutManager is vertical, unlike the three horizontal
                    // lists.
                    recyclerViewForTopCourses.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerViewForTopCourses.setAdapter(new CoursesAdapter(mContext, mTopCourses));
                }
            }

            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                Log.e(TAG, "top_courses failed: " + t);
            }
        });
    }

    /** The answer is a JSON array of banners, each with "title", "content" and "image". */
    private void get_general_banner() {
        // ScalarsConverterFactory hands the body over as a plain String so it can be parsed by
        // hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_general_banner();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status or a null body leaves mBanners unchanged and attaches no
                // adapter.
                if (response.isSuccessful() && response.body() != null) {
                    mBanners = new ArrayList<>();
                    try {
                        // A missing key makes getString throw JSONException, which leaves the loop
                        // before setAdapter. For example, with three banners where the second has
                        // no "image", none of them is shown.
                        JSONArray jsonArray = new JSONArray(response.body());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            GeneralBannerModelRecycler dataModel = new GeneralBannerModelRecycler();
                            dataModel.setTitle(jsonObject.getString("title"));
                            dataModel.setContent(jsonObject.getString("content"));
                            dataModel.setImage(jsonObject.getString("image"));
                            mBanners.add(dataModel);
                        }
                        recyclerViewForBanners.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                        recyclerViewForBanners.setAdapter(new GeneralBannerModelAdapter(mContext, mBanners));
                    } catch (JSONException e) {
                        Log.e(TAG, "get_general_banner: " + e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(TAG, "get_general_banner failed: " + t);
            }
        });
    }

    /**
     * The answer is a JSON array of flashcard sets, each with "icon", "title" and "flashcards" (an
     * array of {image_file, audio_file}).
     */
    private void get_flashcards() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<String> call = api.get_flashcards();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Replaced only after a successful answer, so a failed call keeps the earlier
                    // list.
                    mFlashcards = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(response.body());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            FlashModelRecycler dataModel = new FlashModelRecycler();
                            dataModel.setIcon(jsonObject.getString("icon"));
                            dataModel.setTitle(jsonObject.getString("title"));
                            // The nested array is kept as a JSONArray object and is not broken
                            // into fields here.
                            dataModel.setFlashcards(jsonObject.getJSONArray("flashcards"));
                            mFlashcards.add(dataModel);
                        }
                        recyclerViewForFlashcards.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                        recyclerViewForFlashcards.setAdapter(new FlashModelAdapter(mContext, mFlashcards));
                    } catch (JSONException e) {
                        // Any JSONException, from the outer array or from a set missing a key,
                        // leaves the flashcard list without an adapter.
                        Log.e(TAG, "get_flashcards: " + e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only logged, so the flashcard list stays empty.
                Log.e(TAG, "get_flashcards failed: " + t);
            }
        });
    }

    private void initProgressBar(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        // A SpinKit Sprite is a Drawable, so it can replace the bar's default indeterminate
        // animation.
        Sprite mDoubleBounce = new MultiplePulse();
        progressBar.setIndeterminateDrawable(mDoubleBounce);
    }

}
