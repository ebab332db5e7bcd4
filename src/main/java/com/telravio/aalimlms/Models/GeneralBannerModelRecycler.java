/*
 * Holds one banner's title, content and image text. Every field is null until its setter runs, so
 * a getter called before filling returns null.
 */
package com.telravio.aalimlms.Models;

/**
 * One banner of get_general_banner, filled from the hand-parsed JSON.
 */
public class GeneralBannerModelRecycler {
    private String title;
    private String content;
    private String image;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter simply overwrites its field and may be called any number of times.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
