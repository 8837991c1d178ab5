/*
 * Serializable login response wrapper that holds a single UserBean.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {

    public UserBean user;

    public UserBean getUser() {
        return user;
    }
}
