/*
 * Serializable record for one video entry: type, title, media id, thumbnail, time text and learn
 * id, plus a mutable isPlaying flag.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    public int type;

    public String title;

    public String mp4_id;

    public String thumb;

    public String filedtime;

    /**
     * Unlike most fields, isPlaying has a setter, so callers can mark which entry is playing; it
     * defaults to false.
     */
    public boolean isPlaying;

    public int learn_id;

    public String getFiledTime() {
        return filedtime;
    }

    public String getTitle() {
        return title;
    }

    public String getMp4_id() {
        return mp4_id;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLearn_id() {
        return learn_id;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
