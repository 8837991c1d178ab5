/*
 * Serializable login user made of a child id and name, a head portrait and a uid code.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class UserBean implements Serializable {


    public String childid;
    public String uid_code;
    public String head_portrait;
    public String childname;

    /**
     * Reads childid.
     */
    public String getChildId() {
        return childid;
    }

    public String getChildname() {
        return childname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    /**
     * Returns uid_code, not a field named uid.
     */
    public String getUid() {
        return uid_code;
    }
}
