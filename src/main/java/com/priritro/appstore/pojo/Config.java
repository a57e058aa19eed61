/*
 * Serializable configuration entry holding button image fields, a linked entity's id, grade,
 * subject and teacher, a kind, a link rule, a picture and a recommend id. LearningCenterFragment
 * builds a list of these with JsonUtils.changeToList from the ApiClient.getConfigs response. It
 * uses picture, entityId and entitygrade.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Config implements Serializable {
    private String btn_current;
    private String btn_default;
    private String btn_focused;
    /**
     * Sent as the play_video_list_course extra when the entry is clicked.
     */
    private String entityId;
    private String entitygrade;
    private String entitysubject;
    private String entityteacher;
    private String kind;
    private String linkrule;
    /**
     * Image address shown for the entry. Apart from the three button fields, it is the only field
     * with a setter.
     */
    private String picture;
    private String recommendId;

    public String getBtn_current() {
        return btn_current;
    }

    public void setBtn_current(String btn_current) {
        this.btn_current = btn_current;
    }

    public String getBtn_default() {
        return btn_default;
    }

    public void setBtn_default(String btn_default) {
        this.btn_default = btn_default;
    }

    public String getBtn_focused() {
        return btn_focused;
    }

    public void setBtn_focused(String btn_focused) {
        this.btn_focused = btn_focused;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntitygrade() {
        return entitygrade;
    }

    public String getEntitysubject() {
        return entitysubject;
    }

    public String getEntityteacher() {
        return entityteacher;
    }

    public String getKind() {
        return kind;
    }

    public String getLinkrule() {
        return linkrule;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRecommendId() {
        return recommendId;
    }
}
