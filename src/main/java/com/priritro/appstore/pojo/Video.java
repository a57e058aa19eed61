/*
 * Holds two qcloud video URL strings, numbered 01 and 05, each readable through a getter but never
 * set here.
 */
package com.priritro.appstore.pojo;

public class Video {
    private String qcloud_video_url_01;
    private String qcloud_video_url_05;

    public String getQcloud_video_url_01() {
        return qcloud_video_url_01;
    }

    public String getQcloud_video_url_05() {
        return qcloud_video_url_05;
    }
}
