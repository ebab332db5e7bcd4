package com.telravio.aalimlms.Adapters;

import android.content.Context;

import com.telravio.aalimlms.JSONSchemas.LessonSchema;
import com.telravio.aalimlms.Models.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * The material sections of a subject (MaterialListActivity): the same rows as SectionAdapter_video,
 * each holding its lessons in a LessonAdapter, with lesson clicks and completion toggles passed to
 * the host through PassLessonToActivity.
 */
public class SectionAdapter extends SectionAdapter_video {

    /**
     * firstLessonFlag is passed through unchanged.
     */
    public SectionAdapter(Context context, ArrayList<Section> section, PassLessonToActivity passLessonToActivity, boolean firstLessonFlag) {
        super(context, section, passLessonToActivity, firstLessonFlag);
    }

    /**
     * Overridden so that the lesson lists of material sections are LessonAdapter, which opens the
     * first free lesson while binding, not LessonAdapter_video.
     */
    @Override
    LessonAdapter_video newLessonAdapter(Context context, List<LessonSchema> lesson, LessonAdapter_video.OnLessonClickListener listener,
                                         boolean isFirstLesson, int lessonCounter) {
        return new LessonAdapter(context, lesson, listener, isFirstLesson, lessonCounter);
    }
}
