package com.telravio.aalimlms.Models;

import org.json.JSONArray;

/**
 * One flashcard set of get_flashcards, filled from the hand-parsed JSON. Its cards stay a
 * JSONArray of {image_file, audio_file} objects, passed on to FlashCardActivity as text.
 */
public class FlashModelRecycler {
    /**
     * Each field is null until its setter is called.
     */
    private String icon;
    private String title;
    /**
     * Each element is an {image_file, audio_file} object, and the whole array goes on as text.
     */
    private JSONArray flashcards;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONArray getFlashcards() {
        return flashcards;
    }

    public void setFlashcards(JSONArray flashcards) {
        this.flashcards = flashcards;
    }
}
