package com.telravio.aalimlms.JSONSchemas;

/** Gson element of category_wise_sub_category. The field names are the JSON keys. */
public class SubCatgeorySchema {

    /**
     * Fields missing from the JSON default to 0 or null.
     */
    private int id;
    private String title;
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
