/*
 * Read-only daily class entry with a date string, an int id and an int publish flag.
 */
package com.priritro.appstore.pojo;

public class DailyClassDateFreeEntity {
    private String date_str;
    private int id;
    private int is_publish;

    public String getDate_str() {
        return date_str;
    }

    public int getId() {
        return id;
    }

    public int getIs_publish() {
        return is_publish;
    }
}
