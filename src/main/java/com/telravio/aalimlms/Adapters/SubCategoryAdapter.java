/*
 * Lists subcategories with a thumbnail and title, and on a tap fetches that subcategory's courses
 * from the server. Taps are debounced across the whole adapter, then the id goes to a Retrofit
 * request whose asynchronous answer is turned into Course objects. A non-empty result opens
 * CoursesActivity with the course list and subcategory title as extras; an empty list, a null body
 * or a network failure shows a toast instead.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.Activities.CoursesActivity;
import com.telravio.aalimlms.JSONSchemas.CourseSchema;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.Subcategory;
import com.telravio.aalimlms.Network.Api;
import com.telravio.aalimlms.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> implements Serializable {

    private final Context mContext;
    private final ArrayList<Subcategory> mCategory;

    /**
     * One timestamp for all rows, so a tap on any row blocks taps on every other row for the next
     * 1500 ms.
     */
    private long mLastClickTime = 0;
    /**
     * Replaced with a new list on each response, so a list already handed to an Intent is never
     * added to later.
     */
    private ArrayList<Course> mCourses = new ArrayList<>();

    public SubCategoryAdapter(Context context, ArrayList<Subcategory> subcategories) {
        mCategory = subcategories;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subcategory_cell, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(v -> {
            // Drops taps on a row that is being removed or has no position yet, which would
            // otherwise index the list with -1.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // ignore repeated clicks within a short interval
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1500) {
                return;
            }
            // Example: a tap at 10,000 ms stores this value; a tap at 11,000 ms (1,000 later) is
            // ignored, one at 11,600 ms goes through.
            mLastClickTime = SystemClock.elapsedRealtime();
            Subcategory category = mCategory.get(holder.getAdapterPosition());

            // The numeric id is turned into a string for the request, and the title travels along
            // for the next screen.
            getCoursesBySubCategoryId(""+category.getId(), category.getTitle());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Subcategory category = mCategory.get(position);
        Log.e("subcategoryThumb-->","-->"+category.getThumbnail());
        try {
            // When the thumbnail is null, no load is started, and the ImageView goes back to the
            // placeholder instead of what a recycled row showed before.
            if(category.getThumbnail() != null){
                Glide.with(mContext).asBitmap().load(category.getThumbnail()).into(holder.image);
            } else {
                Glide.with(mContext).clear(holder.image);
                holder.image.setImageResource(R.drawable.placeholder);
            }
        }catch (Exception e){
            // A failure while starting the image load is only logged, and the title below is still
            // set.
            Log.e("Exception-->",e.toString());
        }
        holder.subcategoryName.setText(category.getTitle());
    }

    private void getCoursesBySubCategoryId(String sub_id, String subcategory_name){
        // Shown at once because the request below returns only later.
        Toast.makeText(mContext, "Please wait...", Toast.LENGTH_SHORT).show();
        // A new Retrofit client and Api instance are built for every tap.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Log.e("subcategoryId-->","-->"+sub_id);
        Call<List<CourseSchema>> call = api.course_details_by_sub_category(sub_id);
        // Runs off the main thread; on Android, Retrofit delivers these callbacks on the main
        // thread, where the toasts and startActivity can run.
        call.enqueue(new Callback<List<CourseSchema>>() {
            @Override
            public void onResponse(Call<List<CourseSchema>> call, Response<List<CourseSchema>> response) {
                mCourses = new ArrayList<>();
                // Null for a non-success HTTP answer or an empty body, which leads to the "No
                // data.." toast.
                List<CourseSchema> courses = response.body();
                if(courses != null){
                    for(CourseSchema courseSchema: courses) {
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

                    if(mCourses.size()>0){
                        Intent intent = new Intent(mContext, CoursesActivity.class);
                        // The ArrayList goes in as a Serializable, so every Course in it must
                        // serialize; the "Course" and "sub_cat_name" keys must match what
                        // CoursesActivity reads.
                        intent.putExtra("Course", mCourses);
                        intent.putExtra("sub_cat_name", subcategory_name);
                        mContext.startActivity(intent);
                    }else{
                        Toast.makeText(mContext, "No courses", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure shows the same message as an answer without data.
            @Override
            public void onFailure(Call<List<CourseSchema>> call, Throwable t) {
                Toast.makeText(mContext, "No data..", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategory.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView subcategoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.subcategoryImageView);
            subcategoryName = itemView.findViewById(R.id.subcategoryName);
        }
    }
}
