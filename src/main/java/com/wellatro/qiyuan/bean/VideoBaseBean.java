/*
 * Serializable group of VideoBean entries under one package title; list stays null unless it is
 * filled in.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class VideoBaseBean implements Serializable {

    public String package_title;


    public List<VideoBean> list;

    public List<VideoBean> getList() {
        return list;
    }

    public String getPackage_title() {
        return package_title;
    }

}
