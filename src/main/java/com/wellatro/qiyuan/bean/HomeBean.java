/*
 * Serializable home page item that implements MultiItemEntity. One class holds several groups of
 * fields side by side: course and teacher fields, and a second group (icon, cont, nickname, age,
 * head_portrait, an ImgBean list, and video and text fields). getItemType returns the itemType
 * field, which the adapter uses to choose a layout. Fields the server does not send stay null or
 * 0.
 */
package com.wellatro.qiyuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable, MultiItemEntity {

    public String thumb;
    public String title;
    public String url;
    public String cover_img;
    public String coursename;
    public String teacher_name;
    public String teacher_img;
    public int spc_id;
    public String sk_date;
    public String sp_name;
    public String busname;
    public String logo;
    public String sk_time;
    /**
     * Stays 0 until setItemType is called, and getItemType returns it as is.
     */
    public int itemType;

    //教育观
    public String icon;
    public String cont;
    public String nickname;
    /**
     * Age is held as a string, not a number.
     */
    public String age;
    public String head_portrait;
    /**
     * Returns as stored and may be null.
     */
    public List<ImgBean> list;
    public String edu_mp4;
    /**
     * This line declares two fields, edu_cont and realname.
     */
    public String edu_cont;public String realname;


    public String getAge() {
        return age;
    }

    public String getBusname() {
        return busname;
    }

    public String getCont() {
        return cont;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getEdu_cont() {
        return edu_cont;
    }

    public String getEdu_mp4() {
        return edu_mp4;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns itemType.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public List<ImgBean> getList() {
        return list;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getSk_date() {
        return sk_date;
    }

    public String getSk_time() {
        return sk_time;
    }

    public String getSp_name() {
        return sp_name;
    }

    public int getSpc_id() {
        return spc_id;
    }

    public String getTeacher_img() {
        return teacher_img;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setSk_time(String sk_time) {
        this.sk_time = sk_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
