/*
 * Serializable banner entry holding an image address and a link. getThumb and setThumb read and
 * write lb_img.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {


    public String lb_img;
    public String url;

    /**
     * Only the image is set; url stays null.
     */
    public BannerBean(String lb_img) {
        this.lb_img = lb_img;
    }

    public String getThumb() {
        return lb_img;
    }

    public String getUrl() {
        return url;
    }

    public void setThumb(String thumb) {
        this.lb_img = thumb;
    }
}
