/*
 * Serializable holder for a single string id, read through getId.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class ChildrenScienceInteractiveBarrierListBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
