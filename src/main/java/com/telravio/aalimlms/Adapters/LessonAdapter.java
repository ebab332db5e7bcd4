package com.telravio.aalimlms.Adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telravio.aalimlms.JSONSchemas.LessonSchema;

import java.util.List;

/**
 * The lesson rows of a material section (MaterialListActivity, through SectionAdapter): the same
 * rows as LessonAdapter_video, and, as LessonAdapter_Quiz does, the first free lesson opens while
 * binding, so the screen starts on a material.
 */
public class LessonAdapter extends LessonAdapter_video {
    /**
     * These are the same list and listener given to super. They are kept here to open the lesson
     * at a bound position.
     */
    private final List<LessonSchema> mLesson;
    private final LessonAdapter.OnLessonClickListener mOnLessonClickListener;

    public LessonAdapter(Context context, List<LessonSchema> lesson, LessonAdapter.OnLessonClickListener onLessonClickListener,
                         boolean isFirstLesson, int lessonCounter) {
        super(context, lesson, onLessonClickListener, isFirstLesson, lessonCounter);
        mLesson = lesson;
        mOnLessonClickListener = onLessonClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull LessonAdapter_video.ViewHolder holder, int position) {
        // Read before super runs, since super may clear it. A bind that starts with the flag
        // already false never opens a lesson.
        boolean opening = isFirstLesson;
        super.onBindViewHolder(holder, position);
        // LessonAdapter_video clears the flag on the first free lesson it binds: that one opens.
        if (opening && !isFirstLesson) {
            // The lesson opens with its own row holder, just as a click on it would.
            mOnLessonClickListener.onLessonClick(mLesson.get(position), holder);
        }
    }
}
