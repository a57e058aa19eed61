/*
 * Read-only holder of an id plus eight strings, one for each pairing of index or navigation with
 * cz, gjb, gz and xx. With no setters or constructor, every field stays null unless it is filled
 * reflectively, for example by a JSON mapper.
 */
package com.priritro.appstore.pojo;

public class SkinEntity {
    private String id;
    private String index_cz;
    private String index_gjb;
    private String index_gz;
    private String index_xx;
    private String navigation_cz;
    private String navigation_gjb;
    private String navigation_gz;
    private String navigation_xx;

    public String getId() {
        return id;
    }

    public String getIndex_cz() {
        return index_cz;
    }

    public String getIndex_gjb() {
        return index_gjb;
    }

    public String getIndex_gz() {
        return index_gz;
    }

    public String getIndex_xx() {
        return index_xx;
    }

    public String getNavigation_cz() {
        return navigation_cz;
    }

    public String getNavigation_gjb() {
        return navigation_gjb;
    }

    public String getNavigation_gz() {
        return navigation_gz;
    }

    public String getNavigation_xx() {
        return navigation_xx;
    }
}
