/*
 * Serializable page of CourseResultRes entries with current, previous, next and total page numbers
 * and a has-next flag.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Course implements Serializable {
    private int pageNo;
    private int nextPage;
    private int prePage;
    private int totalPages;
    private boolean hasNext;
    /**
     * Starts as an empty list, so a newly built Course returns an empty list rather than null
     * until setResultRes replaces it.
     */
    private List<CourseResultRes> resultRes = new ArrayList<CourseResultRes>();

    public int getPageNo() {
        return pageNo;
    }

    public int getNextPage() {
        return nextPage;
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

    public List<CourseResultRes> getResultRes() {
        return resultRes;
    }

    public void setResultRes(List<CourseResultRes> resultRes) {
        this.resultRes = resultRes;
    }
}
