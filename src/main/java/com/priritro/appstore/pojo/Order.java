/*
 * Holds one int, imageR, which can only be set.
 */
package com.priritro.appstore.pojo;

public class Order {
    private int imageR;

    public void setImageR(int imageR) {
        this.imageR = imageR;
    }
}
