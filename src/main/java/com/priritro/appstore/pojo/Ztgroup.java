/*
 * Group entry under a topic, listed by CourseListPresenter; because it is Serializable with only
 * String fields, whole instances can be put into an Intent or Bundle.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Ztgroup implements Serializable {
    private String group_type;
    private String zhztinfo_title;
    private String zhztinfoid;

    public String getGroup_type() {
        return group_type;
    }

    public String getZhztinfo_title() {
        return zhztinfo_title;
    }

    public String getZhztinfoid() {
        return zhztinfoid;
    }
}
