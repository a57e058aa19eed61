/*
 * Named group of MyCourse entries, each with an image and a name string, read and written through
 * plain accessors.
 */
package com.priritro.appstore.pojo;

import java.util.List;

public class Collection {
    private String name;
    private List<MyCourse> courses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MyCourse> getCourses() {
        return courses;
    }

    public void setCourses(List<MyCourse> courses) {
        this.courses = courses;
    }

    /**
     * MyCourse is a non-static inner class, so every instance is tied to an enclosing Collection
     * instance.
     */
    public class MyCourse {
        private String image;
        private String name;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
