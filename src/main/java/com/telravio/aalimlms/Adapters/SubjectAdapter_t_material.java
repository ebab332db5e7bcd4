/*
 * Lists Subject cards and, on tap, opens MaterialListActivity for the tapped subject. It passes
 * the course ID, the subject ID and the completed count as the "lessComp" string. It follows the
 * same create, bind and click flow as the exam subject list: views are found once per holder, and
 * the subject is looked up from the holder's position only when tapped. It reuses the
 * subject_cell_dash_t row layout and hides the video-count view on every bind.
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
import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Activities.MaterialListActivity;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.MyCourse;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapter_t_material extends RecyclerView.Adapter<SubjectAdapter_t_material.ViewHolder> implements Serializable {
    /**
     * Overwritten by the constructor with the caller's list, which is used directly rather than
     * copied.
     */
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    private ArrayList<Course> mCourses = new ArrayList<>();
    private ArrayList<MyCourse> mMyCourses;
    private Context mContext;
    /**
     * Overwritten each time a row is created, so it points only at the newest row's card.
     */
    private MaterialCardView categoryCardViewList;
    private static final String TAG = "SubjectAdapter";
    /**
     * One field shared by every row; each tap rewrites it before it is placed in the intent.
     */
    private String courseNum;

    public SubjectAdapter_t_material(Context ctx, ArrayList<Subject> subjects) {
        this.mSubjects = subjects;
        this.mContext = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_cell_dash_t, parent, false);
        // The card id is looked up in subject_cell_dash_t, the same layout the dashboard subject
        // list inflates.
        categoryCardViewList = view.findViewById(R.id.categoryCardView);


        final ViewHolder holder = new ViewHolder(view);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION (-1) appears while a layout change is pending; such taps are dropped
                // before the list is indexed.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Subject subject = mSubjects.get(holder.getAdapterPosition());

                // For example, a subject reporting 7 sends "7" as "lessComp".
                courseNum = String.valueOf(subject.getNumberOfCourses());

                SharedPreferences sharedPreferences_mycourse = mContext.getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE);
                // Read fresh on every tap, defaulting to 0 when nothing is stored.
                int courseID = sharedPreferences_mycourse.getInt("mycourseID", 0);

                Intent intent = new Intent(mContext, MaterialListActivity.class);
                intent.putExtra("courseID", courseID);
                intent.putExtra("subjectID", subject.getId());
                intent.putExtra("lessComp", courseNum);
                // Lets startActivity work from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                Log.e("subjectID from-->", subject.getId() + "");
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Subject subject = mSubjects.get(position);
        // Only setup exceptions are caught and logged; binding of the text fields continues either
        // way.
        try {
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
        holder.numberOfCourses.setText(subject.getNumberOfCourses() + " Videos Completed");
        holder.tv_vdoCount.setText(subject.getVideoCount() + " Videos");
        // Hiding on each bind keeps recycled rows consistent.
        holder.tv_vdoCount.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mSubjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
