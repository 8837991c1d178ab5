/*
 * Serializable image entry with a thumbnail, a link and an edu_mp4 video address.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class ImgBean implements Serializable {

    public String thumb;
    public String url;

    //视频
    public String edu_mp4;

    public String getEdu_mp4() {
        return edu_mp4;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
