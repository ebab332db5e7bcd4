package com.telravio.aalimlms.JSONSchemas;

/**
 * Gson answer of save_course_progress: the course's lesson counts after the change and the
 * completed share in percent. The field names are the JSON keys.
 */
public class LessonCompletionSchema {

    private int numberOfCompletedLessons;
    private int numberOfLessons;
    /**
     * This is a whole percent as the server sends it. Nothing here computes it from the two lesson
     * counts.
     */
    private int courseProgress;

    public int getNumberOfCompletedLessons() {
        return numberOfCompletedLessons;
    }

    public int getNumberOfLessons() {
        return numberOfLessons;
    }

    public int getCourseProgress() {
        return courseProgress;
    }
}
