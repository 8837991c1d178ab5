/*
 * Serializable holder for one user's profile (name, phone, head image path and URL, numeric id and
 * union id), with getName choosing which name to display.
 */
package com.wellatro.qiyuan.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String real_name;


    public String tel;

    public String u_name;
    public String u_head_img;
    public String u_head_img_url;
    public int user_id;
    public String unionid;


    public UserInfoBean() {
    }

    /**
     * Real name when set, otherwise the phone number.
     */
    public String getName() {
        // Falls back to tel when real_name is null or empty, since TextUtils.isEmpty treats both
        // alike; tel itself may still be null.
        if (!TextUtils.isEmpty(real_name)) return real_name;
        return tel;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getTel() {
        return tel;
    }

    public String getU_head_img() {
        return u_head_img;
    }

    public String getU_head_img_url() {
        return u_head_img_url;
    }

    public String getUnionid() {
        return unionid;
    }
}
