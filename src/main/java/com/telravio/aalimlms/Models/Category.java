package com.telravio.aalimlms.Models;

/**
 * One course category, built from a CategorySchema (its name is read back as the title).
 */
public class Category {
    private int id;
    private String title;
    private String thumbnail;
    /**
     * numberOfCourses has no getter, so it is stored but never read back.
     */
    private int numberOfCourses;
    /**
     * No caller sets it, so the age text of a category cell stays empty.
     */
    private String age;

    /**
     * age is not a parameter, so every Category starts with a null age.
     */
    public Category(int id, String title, String thumbnail, int numberOfCourses) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.numberOfCourses = numberOfCourses;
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

    public String getAge() {
        return age;
    }
}
