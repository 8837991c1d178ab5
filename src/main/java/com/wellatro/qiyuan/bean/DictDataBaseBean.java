/*
 * Serializable set of two dictionary lists of DictDataBean, one for relation options and one for
 * education options.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;
import java.util.List;

public class DictDataBaseBean implements Serializable {
    public List<DictDataBean> relation;
    public List<DictDataBean> education;

    public List<DictDataBean> getEducation() {
        return education;
    }

    public List<DictDataBean> getRelation() {
        return relation;
    }
}
