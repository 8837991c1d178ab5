/*
 * Serializable titled list of CourseBean entries; getList returns the stored list, which may be
 * null.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class ClassScheduleBean implements Serializable {

    public String title;
    public List<CourseBean> list;

    public List<CourseBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
}
