/*
 * Holds the id, file name and storage path of one downloaded video as mutable strings, with a
 * getter and setter for each.
 */
package com.telravio.aalimlms.Models;

public class DownLoadedVideo {
    /**
     * Values come only from the constructor or setters, and none of them checks for null or empty
     * strings.
     */
    private String vdo_id, vdo_file_name, vdo_path;

    public DownLoadedVideo(String vdo_id, String vdo_file_name, String vdo_path) {
        this.vdo_id = vdo_id;
        this.vdo_file_name = vdo_file_name;
        this.vdo_path = vdo_path;
    }

    public String getVdo_id() {
        return vdo_id;
    }

    public void setVdo_id(String vdo_id) {
        this.vdo_id = vdo_id;
    }

    public String getVdo_file_name() {
        return vdo_file_name;
    }

    public void setVdo_file_name(String vdo_file_name) {
        this.vdo_file_name = vdo_file_name;
    }

    public String getVdo_path() {
        return vdo_path;
    }

    public void setVdo_path(String vdo_path) {
        this.vdo_path = vdo_path;
    }
}
