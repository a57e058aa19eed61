/*
 * One page of Config entries with paging fields: the current, previous, next and total page
 * numbers, and a flag for whether a next page exists. Only the config list has a setter.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class ConfigResultRes {
    private List<Config> configs;
    private int nextPage;
    private int pageNo;
    private int prePage;
    private int totalPages;
    private boolean hasNext;

    public List<Config> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPrePage() {
        return prePage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
