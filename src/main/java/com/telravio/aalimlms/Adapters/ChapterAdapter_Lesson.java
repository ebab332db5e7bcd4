/*
 * Lists the chapters (Subject entries) of a course with a serial number, title and video count,
 * and opens LessonActivity for the tapped chapter. The adapter holds no course id; it reads one
 * from shared preferences at tap time and sends it with the chapter's id, title, thumbnail and
 * icon. Chapters with schedule status 1 are shown dimmed with their schedule date and made
 * unclickable.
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

import com.google.android.material.card.MaterialCardView;
import com.telravio.aalimlms.Activities.LessonActivity;
import com.telravio.aalimlms.Models.Course;
import com.telravio.aalimlms.Models.Subject;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterAdapter_Lesson extends RecyclerView.Adapter<ChapterAdapter_Lesson.ViewHolder> implements Serializable {
    private static final String TAG = "ChapterAdapterQuestionBank";
    private ArrayList<Subject> mChapters;
    private final ArrayList<Course> mCourses = new ArrayList<>();
    private final Context mContext;
    public ChapterAdapter_Lesson(Context context, ArrayList<Subject> chapters) {
        mChapters = chapters;
        mContext = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_cell_lesson, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The chapter is looked up at tap time from the holder's current position, so the listener
        // set once here stays correct for whatever row the holder shows.
        holder.itemView.setOnClickListener(view1 -> {

            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Subject chap = mChapters.get(holder.getAdapterPosition());

            SharedPreferences sharedPref = mContext.getSharedPreferences(Helpers.SHARED_mycourse, Context.MODE_PRIVATE);
            // Falls back to 0 when no course id has been stored, and LessonActivity then receives
            // 0.
            int  courseID = sharedPref.getInt("mycourseID",0);
            Intent intent = new Intent(mContext, LessonActivity.class);
            intent.putExtra("courseID",courseID);
            intent.putExtra("chapterID",chap.getId());
            intent.putExtra("chapterName",chap.getTitle());
            intent.putExtra("chapterThumb",chap.getThumbnail());
            intent.putExtra("chapterIcon",chap.getIcon());
            // Needed when mContext is not an Activity, since starting an activity from another
            // kind of context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            Log.e("chapterID from-->", "" + chap.getId());
            Log.e("mycID from-->", "" + courseID);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Subject chapter = mChapters.get(position);
        // Holders are not reused, so the scheduled look applied below, which is never undone for
        // other statuses, cannot carry over onto another chapter's row.
        holder.setIsRecyclable(false);
        // Serial numbers are 1-based: position 0 shows "1", position 9 shows "10".
        holder.slno.setText(""+(position+1));
        holder.name.setText(chapter.getTitle());
        holder.numberOfCourses.setText(""+chapter.getVideoCount()+" Videos");
        try {
            Log.e("chap_thumb-->","-->"+chapter.getThumbnail());
            // A null thumbnail makes equals throw; the catch logs it and binding continues.
            String thumbnail = chapter.getThumbnail();
            if (!thumbnail.equals("")) {
                // thumbnail is not displayed
            }
        }catch (Exception e){
            Log.e("Exception-->","chap_thumb--> "+e.toString());
        }

        try {
            Log.e("getSchedule_status-->","" + chapter.getSchedule_status());
            Log.e("getSchedule_date-->","" + chapter.getSchedule_date());
            // Only status 1 changes the row; any other value leaves the default look. Clearing
            // clickable stops touches from reaching the listener set in onCreateViewHolder, so a
            // scheduled chapter cannot be opened.
            if (chapter.getSchedule_status()==1){
                holder.mcv_schedule.setVisibility(View.VISIBLE);
                holder.mcv_item.setAlpha((float) 0.8);
                holder.tv_schedule_date.setText(""+ chapter.getSchedule_date());
                holder.itemView.setClickable(false);
                holder.itemView.setFocusable(false);
            }
        }catch (Exception e){
            // Any failure while applying the schedule is only logged; the row keeps the title and
            // counts already set.
            Log.e("error schedule-->","" + e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mChapters.size();
    }
    public  class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name,numberOfCourses;
        TextView slno;
        ImageView iv_thumbnail;
        ImageView goToCategoryWiseCourseList;
        MaterialCardView mcv_schedule,mcv_item;
        TextView tv_schedule_date;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryImageView);
            name = itemView.findViewById(R.id.categoryName);
            numberOfCourses = itemView.findViewById(R.id.numberOfCourses);
            slno = itemView.findViewById(R.id.slno);
            goToCategoryWiseCourseList = itemView.findViewById(R.id.goToCategoryWiseCourseList);
            mcv_schedule = itemView.findViewById(R.id.mcv_schedule);
            mcv_item = itemView.findViewById(R.id.mcv_item);
            tv_schedule_date = itemView.findViewById(R.id.tv_schedule_date);
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
