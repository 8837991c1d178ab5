/*
 * Serializable group of courses under one logo and busname.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyCourseBean implements Serializable {

    public String logo;
    public String busname;
    public List<CourseBean> list;

    public String getBusname() {
        return busname;
    }

    /**
     * Creates and stores an empty list on first use, so callers never get null.
     */
    public List<CourseBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public String getLogo() {
        return logo;
    }
}
