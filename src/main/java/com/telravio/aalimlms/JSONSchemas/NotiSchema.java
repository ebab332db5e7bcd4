package com.telravio.aalimlms.JSONSchemas;

/** Gson element of get_notification. The field names are the JSON keys. */
public class NotiSchema {

    private int id;
    private String title;
    private String description;
    /**
     * The date stays as the server's text, and nothing here parses it.
     */
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
