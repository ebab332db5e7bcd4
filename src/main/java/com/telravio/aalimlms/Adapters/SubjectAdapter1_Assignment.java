/*
 * Lists subjects as coloured cards, each with a thumbnail, a title and a completed-course count,
 * and opens the assignment list for the subject that is tapped. onCreateViewHolder inflates the
 * card and sets one tap handler per holder. onBindViewHolder fills the card and colours it by
 * position through a card field that all holders share. The handler sends the stored course id,
 * the subject id and the course count, as a String, to the next screen.
 */
package com.telravio.aalimlms.Adapters;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.MyCourse;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;
import com.telravio.aalimlms.assignment.AssignmentListActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapter1_Assignment extends RecyclerView.Adapter<SubjectAdapter1_Assignment.ViewHolder> implements Serializable {
    private static final String TAG = "SubjectAdapter_material";
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    private ArrayList<Course> mCourses = new ArrayList<>();
    private ArrayList<MyCourse> mMyCourses;
    private Context mContext;
    private String courseNum;

    /**
     * Stores the caller's list as given, replacing the empty list the field starts with. Edits the
     * caller makes later show once the adapter is notified.
     */
    public SubjectAdapter1_Assignment(Context context, ArrayList<Subject> subjects) {
        mSubjects = subjects;
        this.mContext = context;
    }

    private MaterialCardView categoryCardViewList;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.subject_cell1, parent, false);
        categoryCardViewList = listItem.findViewById(R.id.categoryCardView);
        final ViewHolder viewHolder = new ViewHolder(listItem);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at tap time because holders are recycled; a holder that is no longer bound
                // returns NO_POSITION (-1) and the tap is ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Subject subject = mSubjects.get(viewHolder.getAdapterPosition());
                // Kept in a field and sent as text in the "lessComp" extra; for example, a count
                // of 3 becomes "3".
                courseNum = String.valueOf(subject.getNumberOfCourses());

                SharedPreferences preferences = mContext.getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
                // This is 0 when no course id has been saved.
                int courseID = preferences.getInt("mycourseID", 0);
                Intent intent = new Intent(mContext, AssignmentListActivity.class);
                intent.putExtra("courseID", courseID);
                intent.putExtra("subjectID", subject.getId());
                intent.putExtra("lessComp", courseNum);
                // Lets startActivity succeed even when mContext is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);

                Log.e("subjectID from-->", subject.getId() + "");
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SubjectAdapter1_Assignment.ViewHolder holder, final int position) {
        Subject subject = mSubjects.get(position);
        // Glide loads the thumbnail into the icon, replacing any request the recycled view still
        // had.
        Glide.with(mContext)
                .asBitmap()
                .load(subject.getThumbnail())
                .into(holder.image);
        // Must run before the colour call, because that call writes to this field instead of
        // taking the card as an argument. Without it, the call would paint whichever card was
        // inflated or bound last.
        categoryCardViewList = holder.itemView.findViewById(R.id.categoryCardView);
        applyCategoryCardViewBackgroundColor(position);
        holder.name.setText(subject.getTitle());
        // Shows the number followed by fixed text, for example "4 Courses Completed".
        holder.numberOfCourses.setText(subject.getNumberOfCourses() + " Courses Completed");
    }

    // Cycles the card background through three colours by position
    private void applyCategoryCardViewBackgroundColor(int position) {
        // The count starts from 1 here: positions 2, 5 and 8 take the first colour, positions 1, 4
        // and 7 the second, and positions 0, 3 and 6 the third.
        int serial = position + 1;

        if (serial % 3 == 0)
            categoryCardViewList.setCardBackgroundColor(Color.parseColor("#29D0A8"));
        else if ((serial - 2) % 3 == 0)
            categoryCardViewList.setCardBackgroundColor(Color.parseColor("#F65053"));
        else
            categoryCardViewList.setCardBackgroundColor(Color.parseColor("#594CF5"));
    }


    @Override
    public int getItemCount() {
        // The item count follows the held list; an empty list shows no cards.
        return mSubjects.size();
    }


    /**
     * Looks up the card's views once for each inflated cell, so every bind can reuse them.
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
