/*
 * Lists Subject cards and, on tap, opens ExamTabActivity for the tapped subject. The bind step,
 * the one-time view lookup in ViewHolder and the tap-time lookup of the subject follow the same
 * pattern as the dashboard subject list. This adapter inflates subject_cell_exam_t, hides the
 * video count, and passes the completed count as the "lessComp" string. The course ID comes from
 * the Helpers.SHARED_mycourse preferences each time a card is tapped.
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
import com.telravio.aalimlms.ExamsTab.ExamTabActivity;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.MyCourse;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapter_t_exam extends RecyclerView.Adapter<SubjectAdapter_t_exam.ViewHolder> implements Serializable {
    /**
     * This initial list is replaced by the constructor's argument, which is stored without
     * copying.
     */
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    private ArrayList<Course> mCourses = new ArrayList<>();
    private ArrayList<MyCourse> mMyCourses;
    private Context mContext;
    /**
     * Reassigned on every onCreateViewHolder, so it only ever refers to the card of the most
     * recently created row.
     */
    private MaterialCardView categoryCardViewList;
    private static final String TAG = "SubjectAdapter";
    /**
     * Shared by all rows and overwritten on each tap just before it goes into the intent, so it
     * holds the last tapped subject's count.
     */
    private String courseNum;

    public SubjectAdapter_t_exam(Context ctx, ArrayList<Subject> subjects) {
        this.mSubjects = subjects;
        this.mContext = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subject_cell_exam_t, parent, false);
        categoryCardViewList = view.findViewById(R.id.categoryCardView);


        final ViewHolder holder = new ViewHolder(view);


        // The subject is resolved at click time from the holder's position. It is -1 during a
        // pending layout change, and the tap is then ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Subject subject = mSubjects.get(holder.getAdapterPosition());

                // Turns the count into a string, for example 5 becomes "5", which is sent as the
                // "lessComp" extra.
                courseNum = String.valueOf(subject.getNumberOfCourses());

                SharedPreferences sharedPreferences_mycourse = mContext.getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE);
                int courseID = sharedPreferences_mycourse.getInt("mycourseID", 0);

                Intent intent = new Intent(mContext, ExamTabActivity.class);
                intent.putExtra("courseID", courseID);
                intent.putExtra("subjectID", subject.getId());
                intent.putExtra("lessComp", courseNum);
                // With this flag the activity can be started even when mContext is not an
                // Activity.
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
        // The text is still set but the view is hidden. Because every bind hides it, recycled rows
        // never show it again.
        holder.tv_vdoCount.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mSubjects.size();
    }

    /**
     * An inner class, so each holder keeps an implicit reference to its adapter instance.
     */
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
