/*
 * Serializable record for one audio item, holding identifiers, title, thumbnail, a timing string
 * and an int type, plus a mutable isPlaying flag that has its own getter and setter.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class AudioBean implements Serializable {

    public String mp3_id;
    public String title;
    public String thumb;
    public int learn_id;
    public String filedtime;
    public int type;
    /**
     * There is no constructor that sets this flag, so it starts false until setPlaying changes it.
     */
    public boolean isPlaying;

    /**
     * Note the getter name differs from the field name filedtime.
     */
    public String getFiledTime() {
        return filedtime;
    }

    public int getLearn_id() {
        return learn_id;
    }

    public String getMp3_id() {
        return mp3_id;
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

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setType(int type) {
        this.type = type;
    }
}
