package com.telravio.aalimlms.tasksncontents;

/**
 * One row of a lesson's contents or tasks list, filled from the keys "index" and "text".
 */
public class MyModel {
    /**
     * sl_no holds the row's "index" value as text, and item holds its "text" value.
     */
    private String sl_no;
    private String item;

    public String getSl_no() {
        return sl_no;
    }

    public void setSl_no(String sl_no) {
        this.sl_no = sl_no;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
