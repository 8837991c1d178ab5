/*
 * Serializable home section with a title, an int type and three content fields: info, the hkjx
 * list and jzkt. The getters return the fields as stored, so any field not sent is null.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDataBaseBean implements Serializable {

    public HomeBean info;
    public String title;
    public int type;
    public List<HomeBean> hkjx;
    public HomeBean jzkt;

    public List<HomeBean> getHkjx() {
        return hkjx;
    }

    public HomeBean getInfo() {
        return info;
    }

    public HomeBean getJzkt() {
        return jzkt;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
