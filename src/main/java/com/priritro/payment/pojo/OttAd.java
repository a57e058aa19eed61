/*
 * Read-only ad entry holding an id and a bg_picture string.
 */
package com.priritro.payment.pojo;

public class OttAd {
    private String bg_picture;
    private String id;

    public String getBg_picture() {
        return bg_picture;
    }

    public String getId() {
        return id;
    }
}
