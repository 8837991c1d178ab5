/*
 * Serializable course record that also implements the adapter library's MultiItemEntity, so a
 * multi-type list picks its row layout from getItemType. One class carries the course's progress
 * counts, date and time strings, teacher and cover images, report link and time, package and group
 * names, and a list of books. Fields the server does not send keep their defaults of null or 0.
 * Only some fields have setters; the rest are public and assigned directly.
 */
package com.wellatro.qiyuan.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CourseBean implements Serializable, MultiItemEntity {

    public String objectives;//目标
    public int status;
    public String teachername;//老师
    public String title;//课程名字
    public String coursename;
    public String startdate;
    public String enddate;
    public String start_time;
    public String end_time;
    public String report_url;//	课堂表现url地址
    public String report_time;//	课堂表现提交时间
    /**
     * allcount and overcount are ints, so a missing value reads as 0.
     */
    public int allcount;//	总上课节数
    public int overcount;//	已经上课节数
    public int sp_id;
    public String teacher_head_img;
    public String cover_img;
    public int type;//	课程类型
    public int id;//	唯一标识id
    public String seq;//	课程的编号
    public int courseid;//	课程主表id
    public String busname;
    public String groupname;
    public String sk_date;
    public String sk_time;
    public String sp_name;

    /**
     * Not one of the commented server fields. getItemType returns it, and it stays 0 until
     * setItemType is called.
     */
    public int mItemType;
    public List<BookBean> books;
    public String logo;
    public String thumb;

    public int getAllcount() {
        return allcount;
    }

    /**
     * Returns the stored list, which may be null.
     */
    public List<BookBean> getBooks() {
        return books;
    }

    public String getBusname() {
        return busname;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getGroupname() {
        return groupname;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns mItemType, so every entry reports type 0 unless setItemType was called.
     */
    @Override
    public int getItemType() {
        return mItemType;
    }

    public String getLogo() {
        return logo;
    }

    public String getObjectives() {
        return objectives;
    }

    public int getOvercount() {
        return overcount;
    }

    /**
     * Some getters are named differently from their fields; this one reads report_url, and
     * getTeacherName reads teachername.
     */
    public String getReportUrl() {
        return report_url;
    }

    public String getReport_time() {
        return report_time;
    }

    public String getSeq() {
        return seq;
    }

    public String getSk_date() {
        return sk_date;
    }

    public String getSk_time() {
        return sk_time;
    }

    public int getSp_id() {
        return sp_id;
    }

    public String getSp_name() {
        return sp_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStartdate() {
        return startdate;
    }

    public int getStatus() {
        return status;
    }

    public String getTeacherName() {
        return teachername;
    }

    public String getTeacher_head_img() {
        return teacher_head_img;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBusname(String busname) {
        this.busname = busname;
    }

    public void setCourseid(int courseid) {
        this.courseid = courseid;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the value getItemType returns, which the multi-type adapter uses to choose a layout.
     */
    public void setItemType(int itemType) {
        this.mItemType = itemType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setSk_date(String sk_date) {
        this.sk_date = sk_date;
    }

    public void setSk_time(String sk_time) {
        this.sk_time = sk_time;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
