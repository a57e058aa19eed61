/*
 * Mutable pair of a date string and a name string with plain getters and setters.
 */
package com.priritro.appstore.pojo;

public class Notice {
    private String date;
    private String name;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
