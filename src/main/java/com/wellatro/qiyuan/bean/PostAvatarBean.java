package com.wellatro.qiyuan.bean;

import java.io.Serializable;

/**
 * Holds the file_id returned for an uploaded avatar.
 */
public class PostAvatarBean implements Serializable {

    public String file_id;

    public String getFile_id() {
        return file_id;
    }
}
