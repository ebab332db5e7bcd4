package com.telravio.aalimlms.JSONSchemas;

/**
 * Gson element of the subject and chapter lists (sections, sections_teacher,
 * sections_chapter_by_subject and its _teacher form). The field names are the JSON keys.
 * free is "on" or "off"; schedule_status 1 means not open yet, until schedule_date.
 * vdo_comp and quiz_att are the student's counts in the chapter list.
 */
public class SubjectSchema {

    private int id;
    private String title;
    private String thumbnail;
    private int completedLessonNumber;
    private int videoCount;
    private String icon;
    /**
     * This is an int flag: 1 means the chapter does not open until schedule_date, which stays as
     * text.
     */
    private int schedule_status;
    private String schedule_date;
    private String course_title;
    /**
     * Compare this with "on" or "off" using equals; a missing key gives null.
     */
    private String free;
    /**
     * vdo_comp and quiz_att arrive as text, so any arithmetic on them first needs parsing.
     */
    private String vdo_comp;
    private String quiz_att;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCompletedLessonNumber() {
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

    public String getVdo_comp() {
        return vdo_comp;
    }

    public String getQuiz_att() {
        return quiz_att;
    }
}
