package com.telravio.aalimlms.JSONSchemas;

/** Gson element of get_enroled_course: one enrolled course. The field names are the JSON keys. */
public class IDTITLESchema {

    /**
     * id is 0 and title is null when their keys are missing.
     */
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
