/*
 * Serializable home page payload made of banner entries and a list of HomeDataBaseBean sections.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBaseBean implements Serializable {

    public List<BannerBean> banner;
    public List<HomeDataBaseBean> data;

    public List<BannerBean> getBanner() {
        return banner;
    }

    /**
     * Creates and stores an empty list on first use, so unlike getBanner this never returns null.
     */
    public List<HomeDataBaseBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
