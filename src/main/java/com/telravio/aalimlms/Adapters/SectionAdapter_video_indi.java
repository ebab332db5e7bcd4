/*
 * Shows course sections as rows, each with a nested lesson list driven by LessonAdapter_video, and
 * acts as the lesson listener for all of those nested lists. Lesson taps and completion toggles
 * are forwarded to the PassLessonToActivity instance given at construction, which receives only
 * the lesson itself. The first section bound gets the caller's first-lesson flag and later binds
 * get false. Each nested list's minimum height follows its lesson count.
 */
package com.telravio.aalimlms.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.Models.Section;
import com.telravio.aalimlms.R;
import com.telravio.aalimlms.Utils.Helpers;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter_video_indi extends RecyclerView.Adapter<SectionAdapter_video_indi.ViewHolder> implements LessonAdapter_video.OnLessonClickListener {

    private static final String TAG = "SectionAdapter";

    private Context mContext;
    private ArrayList<Section> mSection;
    /**
     * Handed as isFirstLesson to the lesson adapter built in onBindViewHolder, then set to false
     * after each bind.
     */
    boolean firstLessonFlag;

    private ViewHolder mViewHolder;
    private PassLessonToActivity mPassLessonToActivity;

    public SectionAdapter_video_indi(Context context, ArrayList<Section> section, PassLessonToActivity passLessonToActivity, boolean firstLessonFlag) {
        this.mContext = context;
        // Held by reference; the screen follows changes to it only after the matching notify call.
        this.mSection = section;
        mPassLessonToActivity = passLessonToActivity;
        this.firstLessonFlag = firstLessonFlag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_cell, parent, false);
        ViewHolder holder = new ViewHolder(view, mPassLessonToActivity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Section section = mSection.get(position);
        List<LessonSchema> lesson = section.getmLesson();

        holder.mSectionTItle.setText(section.getTitle());
        // Built anew on each bind, recycled rows included, with the section's starting lesson
        // counter.
        LessonAdapter_video lessonAdapter = new LessonAdapter_video(mContext, lesson, this,firstLessonFlag,section.getLessonCounterStarts());
        // Only the first bind in time sees the constructor's value; rebinding the first section
        // after it scrolls away passes false.
        firstLessonFlag = false;

        holder.mLessonRecyclerView.setAdapter(lessonAdapter);
        holder.mLessonRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Set although the ViewHolder hides this view.
        holder.mSectionNumberTitle.setText("Section: " + (position + 1));
        holder.mNumberOfTotalLessons.setText(lesson.size() + " Lessons");
        setHeight(lesson.size(), holder.mLessonRecyclerView);
    }

    private void setHeight(int size, RecyclerView recyclerView) {
        // Reserves 70 per lesson plus 10 before conversion, e.g. 4 lessons give 290, used as a
        // minimum so the list may still be taller.
        int height = Helpers.convertDpToPixel(size * 70 + 10);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        recyclerView.setMinimumHeight(height);
        recyclerView.requestLayout();
    }

    @Override
    public int getItemCount() {
        return mSection.size();
    }

    @Override
    public void onLessonClick(LessonSchema lesson, LessonAdapter_video.ViewHolder viewHolder) {
        // Only the lesson goes on; the nested row's holder stays here.
        mPassLessonToActivity.PassLesson(lesson);
    }

    @Override
    public void onLessonCompletionListener(LessonSchema lesson, boolean completed) {
        // Whatever int the callback returns is discarded.
        mPassLessonToActivity.ToggleLessonCompletionStatus(lesson,completed);
    }

    /**
     * One instance serves every row and every nested lesson list.
     */
    public interface PassLessonToActivity {
        int ToggleLessonCompletionStatus(LessonSchema lesson, boolean completed);

        void PassLesson(LessonSchema lesson);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mSectionTItle, mNumberOfCompletedLessons, mNumberOfTotalLessons, mSectionNumberTitle;
        private RecyclerView mLessonRecyclerView;
        private LessonAdapter.OnLessonClickListener mOnLessonClickListener;
        private PassLessonToActivity passLessonToActivity;

        public ViewHolder(@NonNull View itemView, PassLessonToActivity passLessonToActivity) {
            super(itemView);
            mSectionTItle = itemView.findViewById(R.id.sectionTitle);
            mNumberOfCompletedLessons = itemView.findViewById(R.id.numberOfCompletedLessons);
            mLessonRecyclerView = itemView.findViewById(R.id.lessonRecyclerView);
            mNumberOfTotalLessons = itemView.findViewById(R.id.numberOfTotalLessons);
            mSectionNumberTitle = itemView.findViewById(R.id.sectionNumberTitle);
            // Every row starts with its section number hidden.
            mSectionNumberTitle.setVisibility(View.GONE);
            this.passLessonToActivity = passLessonToActivity;
        }
    }
}
