/*
 * Read-only course list entry with ids, a note, a source id and an HD picture address.
 * RabbitBeckhamCourseAdapter loads picture_hd for entries of this type.
 */
package com.priritro.appstore.pojo;

public class CourseDetailsDateFreeListEntity {
    private String list_id;
    private String note;
    private String picture_hd;
    private String sourceid;
    private String zhztinfoid;

    public String getList_id() {
        return list_id;
    }

    public String getNote() {
        return note;
    }

    public String getPicture_hd() {
        return picture_hd;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }
}
