/*
 * Serializable package detail that pairs a PackageInfoBean summary with its list of CourseBean
 * entries. Both getters return the fields as stored.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class PackageBaseBean implements Serializable {

    public PackageInfoBean packinfo;

    public List<CourseBean> getCourselist() {
        return courselist;
    }

    public List<CourseBean> courselist;

    public PackageInfoBean getPackinfo() {
        return packinfo;
    }
}
