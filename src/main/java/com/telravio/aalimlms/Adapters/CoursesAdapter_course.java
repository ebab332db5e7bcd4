/*
 * Lists courses by title only and, when one is tapped, opens SignUpActivity_Board with that
 * course's id as a string and the code string given to the constructor. The same code is sent for
 * every course, so the caller fixes it per adapter instance.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.Activities.SignUpActivity_Board;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.R;

import java.util.ArrayList;

public class CoursesAdapter_course extends RecyclerView.Adapter<CoursesAdapter_course.ViewHolder> {
    private static final String TAG = "Courses List Adapter";
    private static final String TAG2 = "Checker";
    private ArrayList<Course> mCourses  = new ArrayList<>();
    private Context mContext;
    /**
     * Passed through unchanged as the "code" extra; a null given to the constructor is forwarded
     * as null.
     */
    String code="";
    public CoursesAdapter_course(Context context, ArrayList<Course> courses, String code) {
        mCourses = courses;
        mContext = context;
        this.code = code;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_cell_course, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the position at click time keeps the chosen course correct after the
                // holder is recycled; during a pending layout change this position can be -1 and
                // the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Course course = mCourses.get(holder.getAdapterPosition());
               switchToSignUpBoardActivity(course);
            }
        });

        return holder;
    }

    private void switchToSignUpBoardActivity(Course course) {
        Intent intent = new Intent(mContext, SignUpActivity_Board.class);
        // The id is sent as text, e.g. 12 becomes "12", so the sign-up screen reads it as a String
        // extra.
        intent.putExtra("course_id", ""+course.getId());
        intent.putExtra("code", code);
        Log.e("course_idadapter",course.getId()+"@");
        // Started without FLAG_ACTIVITY_NEW_TASK, so mContext should be an Activity context.
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(@NonNull CoursesAdapter_course.ViewHolder holder, int position) {
        Course course = mCourses.get(position);

        holder.name.setText(course.getTitle());
    }
    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so changes to it show only after the caller
        // notifies the adapter.
        return mCourses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.courseThumbnail);
            name = itemView.findViewById(R.id.courseTitle);
        }
    }
}
