/*
 * Shows a list of Subject items as cards in a RecyclerView and, when a card is tapped, opens
 * LessonChapterListActivity for that subject. ViewHolder looks up the row's views once.
 * onBindViewHolder fills them from the subject at the bound position and loads the icon with
 * Glide. The click listener is attached in onCreateViewHolder and resolves its subject only at tap
 * time. The course ID is not kept in the adapter; it is read from the Helpers.SHARED_mycourse
 * preferences on every tap, so the value stored at that moment is the one passed on.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telravio.aalimlms.Activities.LessonChapterListActivity;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapter_t extends RecyclerView.Adapter<SubjectAdapter_t.ViewHolder> implements Serializable {
    /**
     * The list is kept as passed in, not copied, so adding or removing items needs a matching
     * notify call for the RecyclerView to stay in step with getItemCount.
     */
    private final ArrayList<Subject> mSubjects;
    private final Context mContext;
    private static final String TAG = "SubjectAdapter";

    /**
     * The intent started on tap carries no new-task flag, so ctx is expected to be an Activity
     * context.
     */
    public SubjectAdapter_t(Context ctx, ArrayList<Subject> subjects) {
        this.mSubjects = subjects;
        this.mContext = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_cell_dash_t, parent, false);

        final ViewHolder holder = new ViewHolder(view);

        // The listener is set once per holder rather than on every bind, so it reads the holder's
        // current position instead of the one it was first bound at.
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition can return NO_POSITION (-1) while a layout update is pending;
            // the tap is then ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Subject subject = mSubjects.get(holder.getAdapterPosition());

            SharedPreferences  sharedPreferences_mycourse = mContext.getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE);
            // Falls back to 0 when no course ID has been stored yet.
            int courseID= sharedPreferences_mycourse.getInt("mycourseID", 0);

            Intent intentLessonChapterListActivity = new Intent(mContext, LessonChapterListActivity.class);
            intentLessonChapterListActivity.putExtra("courseID",courseID);
            intentLessonChapterListActivity.putExtra("subjectID", subject.getId());
            intentLessonChapterListActivity.putExtra("subjectName", subject.getTitle());
            intentLessonChapterListActivity.putExtra("subjectThumbnail", subject.getThumbnail());
            // The count is sent as a String, for example 12 becomes "12", so the receiving
            // activity has to read it with getStringExtra.
            intentLessonChapterListActivity.putExtra("subjectVideoCount", ""+subject.getVideoCount());
            Log.e("subjectID--", subject.getId() + "");

            mContext.startActivity(intentLessonChapterListActivity);
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Subject subject = mSubjects.get(position);
        try {
            // The catch only covers exceptions thrown while the request is being set up; they are
            // logged and the text fields below are still bound.
            Glide
                    .with(mContext)
                    .asBitmap()
                    .fitCenter()
                    .load(subject.getIcon())
                    .into(holder.image);
        }catch (Exception e){
            Log.e("EXCEPTITON--", ""+ e.toString());
        }

        holder.name.setText(subject.getTitle());
        holder.course_title.setText(""+subject.getCourse_title());
        // The numberOfCourses value is shown as a completed count, for example 3 gives "3 Videos
        // Completed".
        holder.numberOfCourses.setText(subject.getNumberOfCourses() + " Videos Completed");
        holder.tv_vdoCount.setText(subject.getVideoCount() + " Videos");
    }

    @Override
    public int getItemCount() {
        return mSubjects.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, numberOfCourses, tv_vdoCount,course_title;
        CircleImageView image;
        ImageView goToCategoryWiseCourseList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImageView);
            name = itemView.findViewById(R.id.categoryName);
            numberOfCourses = itemView.findViewById(R.id.numberOfCourses);
            tv_vdoCount = itemView.findViewById(R.id.numberOfVideo);
            goToCategoryWiseCourseList = itemView.findViewById(R.id.goToCategoryWiseCourseList);
            course_title = itemView.findViewById(R.id.course_title);

        }
    }
}
