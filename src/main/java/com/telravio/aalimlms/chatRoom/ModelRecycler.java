package com.telravio.aalimlms.chatRoom;

/**
 * One message of a chat thread. All fields stay as the strings read from JSON ("message_id",
 * "message_thread_code", "message", "sender", "timestamp", "read_status").
 */
public class ModelRecycler {
    /**
     * All ids are strings, so they have to be compared with equals, not ==.
     */
    private String msgid;
    private String msg_tc;
    private String message;
    private String senderID;
    /**
     * Kept as the raw server string; nothing here converts it to a time.
     */
    private String timestamp;
    /** "1" shows the "Read" label; ChatTestActivity stores "--" for a JSON null. */
    private String read_status;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsg_tc() {
        return msg_tc;
    }

    public void setMsg_tc(String msg_tc) {
        this.msg_tc = msg_tc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }
}
