/*
 * Holds the advertisement picture, video and button picture that HomePresenter maps from the
 * ottAdApk part of the ad response.
 */
package com.priritro.appstore.pojo;

public class OttAdApkVO {
    private String ad_picture;
    private String ad_video;
    private String button01_pic;

    public String getAd_picture() {
        return ad_picture;
    }

    public String getAd_video() {
        return ad_video;
    }

    public String getButton01_pic() {
        return button01_pic;
    }
}
