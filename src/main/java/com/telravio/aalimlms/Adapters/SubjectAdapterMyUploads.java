/*
 * Lists subjects as cards coloured by position, each showing a thumbnail, a title and a
 * completed-course count, and opens the uploads screen for the subject that is tapped. Each holder
 * gets a single tap handler when it is created. Each bind fills the card and recolours it through
 * a card field shared by all holders. On a tap the handler sends the saved course id, the subject
 * id and the subject's course count as text.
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
import com.telravio.aalimlms.myuploads.MyUploadNewActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectAdapterMyUploads extends RecyclerView.Adapter<SubjectAdapterMyUploads.ViewHolder> implements Serializable {
    private static final String TAG = "SubjectAdapter_material";
    private ArrayList<Subject> mSubjects = new ArrayList<>();
    private ArrayList<Course> mCourses = new ArrayList<>();
    private ArrayList<MyCourse> mMyCourses;
    private Context mContext;
    private String courseNum;

    /**
     * Holds the caller's list itself, replacing the empty list the field starts with. Edits the
     * caller makes later appear after the adapter is notified.
     */
    public SubjectAdapterMyUploads(Context context, ArrayList<Subject> subjects) {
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

                // Position is looked up at tap time because holders are recycled; a tap at
                // NO_POSITION (-1) is ignored.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Subject subject = mSubjects.get(viewHolder.getAdapterPosition());
                // Stored in the field and passed as text under "lessComp"; a count of 7 arrives as
                // "7".
                courseNum = String.valueOf(subject.getNumberOfCourses());

                SharedPreferences preferences = mContext.getSharedPreferences(Helpers.SHARED_mycourse, MODE_PRIVATE);
                // Uses 0 when "mycourseID" has never been saved.
                int courseID = preferences.getInt("mycourseID", 0);
                Intent intent = new Intent(mContext, MyUploadNewActivity.class);
                intent.putExtra("courseID", courseID);
                intent.putExtra("subjectID", subject.getId());
                intent.putExtra("lessComp", courseNum);
                // Needed so that startActivity works when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mContext.startActivity(intent);

                Log.e("subjectID from-->", subject.getId() + "");
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SubjectAdapterMyUploads.ViewHolder holder, final int position) {
        Subject subject = mSubjects.get(position);
        // Each bind asks Glide for the thumbnail, which also replaces any load still pending for
        // this recycled view.
        Glide.with(mContext)
                .asBitmap()
                .load(subject.getThumbnail())
                .into(holder.image);
        // Points the shared field at this holder's card first, because the colour step below
        // paints whichever card the field holds.
        categoryCardViewList = holder.itemView.findViewById(R.id.categoryCardView);
        applyCategoryCardViewBackgroundColor(position);
        holder.name.setText(subject.getTitle());
        // Shows the number followed by fixed text, for example "2 Courses Completed".
        holder.numberOfCourses.setText(subject.getNumberOfCourses() + " Courses Completed");
    }

    // Cycles the card background through three colours by position
    private void applyCategoryCardViewBackgroundColor(int position) {
        // The cycle is 1-based: position 0 gives serial 1, the third colour; 1 gives the second; 2
        // gives the first, repeating every three.
        int serial = position + 1;

        // Java's % keeps the sign, so for position 0 the value of (serial - 2) % 3 is -1, not 2,
        // and the case falls to the else branch.
        if (serial % 3 == 0)
            categoryCardViewList.setCardBackgroundColor(Color.parseColor("#29D0A8"));
        else if ((serial - 2) % 3 == 0)
            categoryCardViewList.setCardBackgroundColor(Color.parseColor("#F65053"));
        else
            categoryCardViewList.setCardBackgroundColor(Color.parseColor("#594CF5"));
    }


    @Override
    public int getItemCount() {
        // One card per subject in the held list; there are none when the list is empty.
        return mSubjects.size();
    }


    /**
     * Finds the card's views once, when the cell is inflated, so every later bind can reuse them.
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
