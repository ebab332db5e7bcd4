/*
 * Holds one section's title, lessons and lesson-counter values, set once by the constructor. The
 * lessons are LessonSchema objects, taken straight from the JSON layer.
 */
package com.telravio.aalimlms.Models;

import com.telravio.aalimlms.JSONSchemas.LessonSchema;

import java.util.List;

/**
 * One section with its lessons, built from a SectionSchema.
 */
public class Section {
    private int id;
    private String title;
    private List<LessonSchema> mLesson;
    private int completedLessonNumber;
    private String totalDuration;
    private int lessonCounterStarts;
    private int lessonCounterEnds;
    private String toNumber;

    public Section(int id, String title, List<LessonSchema> lessons, int completedLessonNumber, String totalDuration,
                   int lessonCounterStarts, int lessonCounterEnds, String toNumber) {
        this.id = id;
        this.title = title;
        // The list reference is stored without copying, so changes made to it through getmLesson
        // or by the caller are seen by this section.
        this.mLesson = lessons;
        this.completedLessonNumber = completedLessonNumber;
        this.totalDuration = totalDuration;
        this.lessonCounterStarts = lessonCounterStarts;
        this.lessonCounterEnds = lessonCounterEnds;
        this.toNumber = toNumber;
    }

    public String getTitle() {
        return title;
    }

    public List<LessonSchema> getmLesson() {
        return mLesson;
    }

    public int getLessonCounterStarts() {
        return lessonCounterStarts;
    }
}
