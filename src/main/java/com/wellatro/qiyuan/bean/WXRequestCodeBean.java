/*
 * Serializable response holder for a token exchange: an error code, access and refresh tokens,
 * open id and union id, read through getters.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class WXRequestCodeBean implements Serializable {


    /**
     * Stays 0 unless the payload sets it.
     */
    public int errcode;

    public String access_token;

    public String refresh_token;

    public String openid;

    public String unionid;


    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getErrcode() {
        return errcode;
    }

}
