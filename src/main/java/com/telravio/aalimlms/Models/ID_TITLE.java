package com.telravio.aalimlms.Models;

/**
 * An id with its title, for spinners: ArrayAdapter<ID_TITLE> shows toString(), the title.
 */
public class ID_TITLE {
    private int id;
    private String title;

    public ID_TITLE(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    /**
     * Spinners show this text, and getId() carries the value that goes with the chosen row.
     */
    @Override
    public String toString() {
        return title;
    }
}
