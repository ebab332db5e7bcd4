/*
 * Immutable holder of a subcategory's id, title and thumbnail, set once in the constructor and
 * read back only through getters, with no setters.
 */
package com.telravio.aalimlms.Models;

public class Subcategory {
    private int id;
    private String title;
    private String thumbnail;

    public Subcategory(int id, String title, String thumbnail) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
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
}
