/*
 * Immutable value object: the constructor takes all ten fields in one fixed order and only getters
 * read them back, so changing any value means building a new Subject. The snake_case fields and
 * getters keep the names of the schema keys, while the completed lesson count is read through
 * getNumberOfCourses rather than a getter named after its field.
 */
package com.telravio.aalimlms.Models;

/**
 * One subject (or chapter) of the selected course, built from a SubjectSchema.
 */
public class Subject {
    private int id;
    private String title;
    private String thumbnail;
    /**
     * Read back only by getNumberOfCourses, not by a getter named after this field.
     */
    private int completedLessonNumber;
    /**
     * A separate count from completedLessonNumber; getNumberOfCourses returns the completed count,
     * never this one.
     */
    private int videoCount;
    private String icon;
    /**
     * Kept as the int it was given, unlike schedule_date beside it, which stays a String.
     */
    private int schedule_status;
    private String schedule_date;
    private String course_title;
    /**
     * A String, not a boolean, so callers compare its text themselves.
     */
    private String free;

    /**
     * Order matters: several Strings sit side by side, as do the completed count and the video
     * count, so two swapped arguments of the same type still compile and silently fill the wrong
     * fields.
     */
    public Subject(int id, String title, String thumbnail, int completedLessonNumber, int videoCount, String icon,
                   int schedule_status, String schedule_date, String course_title, String free) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.completedLessonNumber = completedLessonNumber;
        this.videoCount = videoCount;
        this.icon = icon;
        this.schedule_status = schedule_status;
        this.schedule_date = schedule_date;
        this.course_title = course_title;
        this.free = free;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * The completed lesson count (the adapters label it "Courses/Videos Completed").
     */
    public int getNumberOfCourses() {
        return completedLessonNumber;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public String getIcon() {
        return icon;
    }

    public int getSchedule_status() {
        return schedule_status;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public String getCourse_title() {
        return course_title;
    }

    public String getFree() {
        return free;
    }
}
