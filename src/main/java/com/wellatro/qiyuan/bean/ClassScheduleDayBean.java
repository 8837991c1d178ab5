/*
 * Serializable group of CourseBean entries under one time string.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class ClassScheduleDayBean implements Serializable {

    public String time;
    public List<CourseBean> data;

    public List<CourseBean> getData() {
        return data;
    }

    public String getTime() {
        return time;
    }
}
