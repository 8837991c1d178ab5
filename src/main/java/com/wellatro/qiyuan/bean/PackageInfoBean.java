/*
 * Serializable package summary with the address and telephone, the name and busname, start and end
 * dates, cover and logo images, progress counts and an int status, all exposed through plain
 * getters.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class PackageInfoBean implements Serializable {

    public String    address;
    /**
     * allcount and overcount are ints and read as 0 when missing.
     */
    public int       allcount;
    public String    busname;
    public String    cover_img;
    public String    enddate;
    public String    logo;
    public int       overcount;
    public int       sp_id;
    public String    sp_name;
    /**
     * An int status, 0 when absent.
     */
    public int       sp_status;
    public String    startdate;
    public String    tel;

    public String getAddress() {
        return address;
    }

    public int getAllcount() {
        return allcount;
    }

    public String getBusname() {
        return busname;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getLogo() {
        return logo;
    }

    public int getOvercount() {
        return overcount;
    }

    public int getSp_id() {
        return sp_id;
    }

    public String getSp_name() {
        return sp_name;
    }

    public int getSp_status() {
        return sp_status;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getTel() {
        return tel;
    }
}
