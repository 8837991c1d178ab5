/*
 * Serializable endpoint descriptor with url, param and des strings, read directly as public
 * fields.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class UrlBean implements Serializable {

    public String url;
    public String param;
    public String des;
}
