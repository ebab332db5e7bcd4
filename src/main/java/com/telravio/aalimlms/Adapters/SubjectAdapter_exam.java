/*
 * Lists subjects as cards showing a title and a completed-course count, with no image or colour
 * set at bind time, and opens the exam tabs screen for the subject that is tapped. One tap handler
 * per holder is set when the cell is inflated. On a tap it reads the saved course id and sends it
 * with the subject id and the course count as text.
 */
package com.telravio.aalimlms.Adapters;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.ExamsTab.ExamTabActivity;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.MyCourse;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapter_exam extends RecyclerView.Adapter<SubjectAdapter_exam.ViewHolder> implements Serializable {
    private static final String TAG = "SubjectAdapter_material";
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    private ArrayList<Course> mCourses = new ArrayList<>();
    private ArrayList<MyCourse> mMyCourses;
    private Context mContext;
    private String courseNum;

    /**
     * Keeps the list it is passed rather than a copy, so edits the caller makes later show after
     * the adapter is notified.
     */
    public SubjectAdapter_exam(Context context, ArrayList<Subject> subjects) {
        mSubjects = subjects;
        this.mContext = context;
    }

    private MaterialCardView categoryCardViewList;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent to get its layout params but not attached to it, because
        // RecyclerView adds the view itself.
        View listItem = layoutInflater.inflate(R.layout.subject_cell_exam, parent, false);
        categoryCardViewList = listItem.findViewById(R.id.categoryCardView);
        final ViewHolder viewHolder = new ViewHolder(listItem);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looked up at tap time because holders are recycled; a tap at NO_POSITION (-1) is
                // ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Subject subject = mSubjects.get(viewHolder.getAdapterPosition());
                // Sent as text under "lessComp", so a count of 5 arrives as "5".
                courseNum = String.valueOf(subject.getNumberOfCourses());

                SharedPreferences preferences = mContext.getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
                // Defaults to 0 if no course id is stored.
                int courseID = preferences.getInt("mycourseID", 0);
                Intent intent = new Intent(mContext, ExamTabActivity.class);
                intent.putExtra("courseID", courseID);
                intent.putExtra("subjectID", subject.getId());
                intent.putExtra("lessComp", courseNum);
                // Allows the launch from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);

                Log.e("subjectID from-->", subject.getId() + "");
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SubjectAdapter_exam.ViewHolder holder, final int position) {
        Subject subject = mSubjects.get(position);


        holder.name.setText(subject.getTitle());
        // Shows the number followed by fixed text, for example "0 Courses Completed". Each bind
        // sets only the title and this count.
        holder.numberOfCourses.setText(subject.getNumberOfCourses() + " Courses Completed");


    }


    @Override
    public int getItemCount() {
        // One card per subject held; an empty list shows none.
        return mSubjects.size();
    }


    /**
     * Looks up the card's views once for each inflated cell, so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageView goToCategoryWiseCourseList;
        TextView name;
        TextView numberOfCourses;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImageView);
            name = itemView.findViewById(R.id.categoryName);
            numberOfCourses = itemView.findViewById(R.id.numberOfCourses);
            goToCategoryWiseCourseList = itemView.findViewById(R.id.goToCategoryWiseCourseList);


        }
    }
}
