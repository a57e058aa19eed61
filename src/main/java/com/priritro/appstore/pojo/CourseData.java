/*
 * Course response holding a ParamsBean with a note and a list of ResultBean entries; only
 * ResultBean is Serializable.
 */
package com.priritro.appstore.pojo;

import java.io.Serializable;
import java.util.List;

public class CourseData {
    private ParamsBean params;
    private List<ResultBean> result;

    public ParamsBean getParams() {
        return params;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ParamsBean {
        private String note;

        public String getNote() {
            return note;
        }
    }

    public static class ResultBean implements Serializable {
        private String id;
        private String grade;
        private String sourceid;
        /**
         * CourseDetailsListAdapter shows its free label only when this value is 0.
         */
        private int is_free;
        /**
         * HD picture address, loaded by both CourseDetailsListAdapter and
         * RabbitBeckhamCourseAdapter.
         */
        private String pictureHd;

        public String getId() {
            return id;
        }

        public String getGrade() {
            return grade;
        }

        public String getSourceid() {
            return sourceid;
        }

        public int getIs_free() {
            return is_free;
        }

        public String getPictureHd() {
            return pictureHd;
        }
    }
}
