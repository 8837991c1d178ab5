/*
 * Serializable schedule page made of a title and a list of per-day ClassScheduleDayBean groups.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class ClassSchedulBaseBean implements Serializable {
    public String title;
    public List<ClassScheduleDayBean> list;

    public List<ClassScheduleDayBean> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
}
