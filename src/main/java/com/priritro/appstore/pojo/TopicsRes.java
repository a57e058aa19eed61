/*
 * Carries the picture string of a topic, which CourseDetailsPresenter passes to showTopics.
 */
package com.priritro.appstore.pojo;

public class TopicsRes {
    private String picture;

    public String getPicture() {
        return picture;
    }
}
