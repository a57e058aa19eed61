/*
 * Serializable holder for a course kind name, read through getKindname.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;

public class Coursekind implements Serializable {
    private String kindname;

    public String getKindname() {
        return kindname;
    }
}
