package com.telravio.aalimlms.assignment;

/**
 * One assignment row, filled from the keys "id", "title", "description", "added_date", "due_date",
 * "file", "category_id", "course_id" and "section_id". The id is an int, because RetrofitAdapter
 * puts it raw into the "assignment_id" extra that AnswerActivity_assignment reads as an int; the
 * rest stay as the strings read from JSON.
 */
public class ModelRecycler {
    /**
     * Read with getInt, so an id that is not a number fails the parse of the whole list.
     */
    private int id;
    private String title;
    private String description;
    /**
     * The two dates stay as the server's text; nothing here parses or compares them.
     */
    private String added_date;
    private String due_date;
    /** The file's URL; RetrofitAdapter picks the viewer from its extension. */
    private String file;
    /**
     * The three related ids stay strings, because only id is passed on as an int extra.
     */
    private String category_id;
    private String course_id;
    private String section_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAdded_date() {
        return added_date;
    }

    public void setAdded_date(String added_date) {
        this.added_date = added_date;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }
}
