package com.telravio.aalimlms.ExamsTab;

import java.io.Serializable;

/**
 * One quiz of the exam_page lists, filled from the keys "id", "title", "exam_date", "duration" and
 * "status". Serializable because the adapters put it into an Intent as "currentModel".
 */
public class MyModel_exam implements Serializable {
    /** A decimal number as text; the adapters parse it with Integer.parseInt. */
    private String id;
    private String title;
    /**
     * Plain text, shown as given. No date parsing happens here.
     */
    private String exam_date;
    /**
     * Also text, shown as given, with no unit added.
     */
    private String duration;
    /**
     * May be null or empty. MyAdapter_upcoming then hides the status view.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExam_date() {
        return exam_date;
    }

    public void setExam_date(String exam_date) {
        this.exam_date = exam_date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
