package com.telravio.aalimlms.chat;

/**
 * One row of the chat list: the other person's photo, name and id, and the thread code. All fields
 * stay as the strings read from JSON ("photo", "name", "sender", "message_thread_code").
 */
public class ModelRecycler {
    /**
     * The photo URL as the server sent it.
     */
    private String imgURL;
    private String name;
    /**
     * The other person's id: "sender" in the thread list, "id" in ChatUserActivity's user list.
     */
    private String senderID;
    /** The message thread code; "" for a new chat that has no thread yet. */
    private String mtc;

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getMtc() {
        return mtc;
    }

    public void setMtc(String mtc) {
        this.mtc = mtc;
    }
}
