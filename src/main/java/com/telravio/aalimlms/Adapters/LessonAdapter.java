package com.telravio.aalimlms.Adapters;

import android.content.Context;

import com.telravio.aalimlms.JSONSchemas.LessonSchema;

import java.util.List;

/**
 * The lesson rows of a material section (MaterialListActivity, through SectionAdapter): the same
 * rows as LessonAdapter_video.
 */
public class LessonAdapter extends LessonAdapter_video {

    public LessonAdapter(Context context, List<LessonSchema> lesson, LessonAdapter.OnLessonClickListener onLessonClickListener,
                         boolean isFirstLesson, int lessonCounter) {
        super(context, lesson, onLessonClickListener, isFirstLesson, lessonCounter);
    }
}
