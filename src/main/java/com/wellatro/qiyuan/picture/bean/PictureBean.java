/*
 * Serializable holder for one picture's file path, which can be replaced after construction.
 */
package com.wellatro.qiyuan.picture.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {
    public String path;

    public PictureBean(String path) {
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
