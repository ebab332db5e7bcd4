package com.telravio.aalimlms.JSONSchemas;

/** Gson element of categories. The field names are the JSON keys. */
public class CategorySchema {

    /**
     * Gson fills these by field name, so renaming a field changes the key it reads. A missing key
     * leaves 0 or null.
     */
    private int id;
    private String name;
    private String thumbnail;
    private int numberOfCourses;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getNumberOfCourses() {
        return numberOfCourses;
    }
}
