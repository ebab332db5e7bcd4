/*
 * Holds one notification's id, title, description and date text. The values are fixed at
 * construction and returned unchanged by the getters.
 */
package com.telravio.aalimlms.Models;

public class Noti {
    private int id;
    private String title;
    private String description;
    private String date;

    public Noti(int id, String title, String description, String date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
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
