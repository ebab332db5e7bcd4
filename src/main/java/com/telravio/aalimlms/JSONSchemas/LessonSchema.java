package com.telravio.aalimlms.JSONSchemas;

import java.io.Serializable;

/**
 * Gson lesson inside SectionSchema.lessons; Serializable because LessonActivity hands it to
 * LessonActivity_indi as the "eachLesson" extra. The field names are the JSON keys.
 * lessonType: "video", "quiz" or "other"; videoType: "y" (YouTube), "v" (Vimeo), "h"/"html5"
 * (a plain video URL); attachmentType "img" or another file kind, attachmentUrl "nill" when none;
 * free "off" locks the lesson; isCompleted and schedule_status are 0/1.
 */
public class LessonSchema implements Serializable {

    /**
     * These fields travel inside the "eachLesson" extra, so every field must stay Serializable.
     * String and int are.
     */
    private int id;
    private int courseId;
    private String title;
    private String duration;
    private String thumbnail;
    private String lessonType;
    private String videoType;
    /**
     * How this URL is read depends on videoType. For an "h" or "html5" lesson it is the video
     * address itself.
     */
    private String videoUrl;
    private String attachmentType;
    /**
     * Compare this with "nill" using equals; a missing key gives null instead.
     */
    private String attachmentUrl;
    private String free;
    private int isCompleted;
    private int schedule_status;
    /**
     * The date stays as the server's text, and nothing here parses it.
     */
    private String schedule_date;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLessonType() {
        return lessonType;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getFree() {
        return free;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public int getSchedule_status() {
        return schedule_status;
    }

    public String getSchedule_date() {
        return schedule_date;
    }
}
