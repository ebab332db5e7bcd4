package com.telravio.aalimlms.JSONSchemas;

import java.util.List;

/**
 * Gson element of the section lists (sections_lesson_new, sections_att, sections_sub_new and
 * their _teacher forms): a section with its lessons. The field names are the JSON keys.
 */
public class SectionSchema {

    private int id;
    private String title;
    /**
     * This is null when the key is missing, not an empty list.
     */
    private List<LessonSchema> lessons;
    private int completedLessonNumber;
    private String totalDuration;
    /**
     * Gson fills these by field name. The two counters default to 0 when their keys are missing.
     */
    private int lessonCounterStarts;
    private int lessonCounterEnds;
    private String toNumber;
    /**
     * Section's constructor takes no premium_user, so this can only be read from the schema.
     */
    private String premium_user;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<LessonSchema> getLessons() {
        return lessons;
    }

    public int getCompletedLessonNumber() {
        return completedLessonNumber;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public int getLessonCounterStarts() {
        return lessonCounterStarts;
    }

    public int getLessonCounterEnds() {
        return lessonCounterEnds;
    }

    public String getToNumber() {
        return toNumber;
    }

    public String getPremium_user() {
        return premium_user;
    }
}
