/*
 * Immutable record of one subject's analysis: a name, an image URL, a percentage held as text in
 * price, four level values, three done/total count pairs and the time spent as text. Every field
 * is final and set only by the constructor, and there are getters but no setters, so changing a
 * value means building a new Item.
 */
package com.telravio.aalimlms.analysis;

public class Item {

    private final int id;
    private final String name;
    private final String price;
    private final String image;
    private final int easy;
    private final int med;
    private final int diff;
    private final int pro;
    private final int correct_no;
    private final int correct_tot;
    private final int attempt_no;
    private final int attempt_tot;
    private final int video_watched;
    private final int video_tot;
    private final String time_spend;

    /**
     * Arguments are positional and many share the int type. Swapping two, such as attempt_no and
     * attempt_tot, still compiles but distorts the no * 100 / tot percentages that
     * AnalysisActivity derives from them.
     */
    public Item(int id, String name, String price, String image, int easy, int med, int diff, int pro, int correct_no, int correct_tot, int attempt_no, int attempt_tot, int video_watched, int video_tot, String time_spend) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.image = image;
        this.easy = easy;
        this.med = med;
        this.diff = diff;
        this.pro = pro;
        this.correct_no = correct_no;
        this.correct_tot = correct_tot;
        this.attempt_no = attempt_no;
        this.attempt_tot = attempt_tot;
        this.video_watched = video_watched;
        this.video_tot = video_tot;
        this.time_spend = time_spend;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Kept as text; AnalysisActivity appends "%" to it for display and parses it as a float for
     * the ring.
     */
    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public int getEasy() {
        return easy;
    }

    public int getMed() {
        return med;
    }

    public int getDiff() {
        return diff;
    }

    public int getPro() {
        return pro;
    }

    public int getCorrect_no() {
        return correct_no;
    }

    public int getCorrect_tot() {
        return correct_tot;
    }

    public int getAttempt_no() {
        return attempt_no;
    }

    public int getAttempt_tot() {
        return attempt_tot;
    }

    public int getVideo_watched() {
        return video_watched;
    }

    public int getVideo_tot() {
        return video_tot;
    }

    public String getTime_spend() {
        return time_spend;
    }
}
