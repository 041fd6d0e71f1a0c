/*
 * A mutable record for one Gongji entry: an int id plus title, content and date strings. The
 * constructor sets all four together, and getters and setters read or replace them one at a time.
 * GongjiAdapter copies the id into its holder and shows the three strings as they are; the date is
 * kept as text and never parsed.
 */
package com.obraro.networks.bean;

public class Gongji {
    private int ggongji_id;
    private String ggongji_title;
    private String ggongji_content;
    private String ggongji_date;

    /**
     * Stores the arguments unchanged and does not check them for null.
     */
    public Gongji(int ggongji_id, String ggongji_title, String ggongji_content, String ggongji_date) {
        this.ggongji_id = ggongji_id;
        this.ggongji_title = ggongji_title;
        this.ggongji_content = ggongji_content;
        this.ggongji_date = ggongji_date;
    }

    public int getGgongji_id() {
        return ggongji_id;
    }

    public void setGgongji_id(int ggongji_id) {
        this.ggongji_id = ggongji_id;
    }

    public String getGgongji_title() {
        return ggongji_title;
    }

    public void setGgongji_title(String ggongji_title) {
        this.ggongji_title = ggongji_title;
    }

    public String getGgongji_content() {
        return ggongji_content;
    }

    public void setGgongji_content(String ggongji_content) {
        this.ggongji_content = ggongji_content;
    }

    public String getGgongji_date() {
        return ggongji_date;
    }

    public void setGgongji_date(String ggongji_date) {
        this.ggongji_date = ggongji_date;
    }
}
