/*
 * Serializable holder of a titled list of AudioBean entries; getList returns the stored list,
 * which may be null.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class AudioBaseBean implements Serializable {

    public List<AudioBean> list;
    public String package_title;

    public List<AudioBean> getList() {
        return list;
    }

    public String getPackage_title() {
        return package_title;
    }
}
