/*
 * Serializable relative entry as listed in ChildBean.relations, holding a uid, names, a relation
 * type string, an int is_manage and head image fields.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class QinYouBean implements Serializable {

    public int uid;
    public String real_name;
    public String relation_type;
    public int is_manage;
    public String u_name;
    public String u_head_img;
    /**
     * Only three fields have getters; the others are read directly.
     */
    public String u_head_img_url;

    public int getIs_manage() {
        return is_manage;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public String getU_head_img_url() {
        return u_head_img_url;
    }
}
