/*
 * Serializable course entry with its Coursekind, id, free flag, HD and SD picture addresses,
 * source id and title; only coursekind has a setter.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class CourseResultRes implements Serializable {
    private Coursekind coursekind;
    private String id;
    /**
     * Int free flag of the same form as CourseData.ResultBean's, where the course list adapter
     * treats 0 as free.
     */
    private int is_free;
    private String pictureHd;
    private String pictureSd;
    private String sourceid;
    private String title;

    public Coursekind getCoursekind() {
        return coursekind;
    }

    public void setCoursekind(Coursekind coursekind) {
        this.coursekind = coursekind;
    }

    public String getId() {
        return id;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getPictureHd() {
        return pictureHd;
    }

    public String getPictureSd() {
        return pictureSd;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getTitle() {
        return title;
    }
}
