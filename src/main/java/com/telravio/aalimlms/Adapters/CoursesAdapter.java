/*
 * Shows courses as numbered cells, each with its title, a two-digit serial number and one of four
 * bundled class images picked from that number. Tapping a cell opens CourseDetailsActivity with
 * the whole Course. The image choice depends only on the position, not on the course data.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.Activities.CourseDetailsActivity;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.R;

import java.util.ArrayList;

public class CoursesAdapter extends RecyclerView.Adapter<CoursesAdapter.ViewHolder>{
    private final ArrayList<Course> mCourses;
    private final Context mContext;
    public CoursesAdapter(Context context, ArrayList<Course> courses) {
        mCourses = courses;
        mContext = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_cell, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Looking up the course at tap time keeps a recycled holder pointing at the course it
        // currently shows; taps during a pending change are ignored.
        view.setOnClickListener(view1 -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            switchToCourseDetailsActivity(mCourses.get(holder.getAdapterPosition()));
        });

        return holder;
    }

    private void switchToCourseDetailsActivity(Course course) {
        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
        // The whole Course object goes into the extra, so Course must be Serializable or
        // Parcelable for this call to compile.
        intent.putExtra("Course", course);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull CoursesAdapter.ViewHolder holder, int position) {
        Course course = mCourses.get(position);

        holder.name.setText(course.getTitle());
        // Numbers are 1-based and padded to two digits below 10: position 0 shows "01", position 9
        // shows "10", position 99 shows "100".
        int sl_no = position+1;
        if (sl_no <10) {
            holder.tv_sl.setText("0" + (sl_no));
        } else{
            holder.tv_sl.setText((sl_no)+"");
        }
        // Checks run in order and the first match wins: multiples of 4 get cls1, then multiples of
        // 3 get cls2, then numbers two more than a multiple of 3 get cls3, and the rest get cls4.
        // Numbers 1 to 12 give cls4, cls3, cls2, cls1, cls3, cls2, cls4, cls1, cls2, cls4, cls3,
        // cls1, so the images do not repeat in a fixed cycle.
        if (sl_no%4== 0){

            try {
                // Each branch catches any exception from resolving or loading the drawable and
                // prints it, so a failure leaves the image view unchanged.
                Glide.with(mContext)
                        .asDrawable()
                        .centerCrop()
                        .load(mContext.getResources().getDrawable(R.drawable.cls1))
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if ((sl_no-3)%3== 0) {

            try {
                Glide.with(mContext)
                        .asDrawable()
                        .centerCrop()
                        .load(mContext.getResources().getDrawable(R.drawable.cls2))
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if ((sl_no-2)%3== 0) {
            try {
                Glide.with(mContext)
                        .asDrawable()
                        .centerCrop()
                        .load(mContext.getResources().getDrawable(R.drawable.cls3))
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            try {
                Glide.with(mContext)
                        .asDrawable()
                        .centerCrop()
                        .load(mContext.getResources().getDrawable(R.drawable.cls4))
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView tv_sl;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.courseThumbnail);
            name = itemView.findViewById(R.id.courseTitle);
            tv_sl = itemView.findViewById(R.id.tv_sl);
        }
    }
}
