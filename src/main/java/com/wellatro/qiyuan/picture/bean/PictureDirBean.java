/*
 * Groups picture entries under one directory name and path. The picture list is created lazily, so
 * counting, reading and adding all work before any list has been set.
 */
package com.wellatro.qiyuan.picture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable group of pictures under one directory path. dirPath stays null until setDirPath is
 * called.
 */
public class PictureDirBean implements Serializable {
    public String dirName;
    public String dirPath;
    public List<PictureBean> pictures;

    public PictureDirBean(String name) {
        this.dirName = name;
    }

    public void setDirName(String name) {
        this.dirName = name;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    /**
     * Returns 0 without creating a list, so asking for the count never allocates one.
     */
    public int getPictureCount() {
        if (pictures != null) {
            return pictures.size();
        }
        return 0;
    }

    public void setPictures(List<PictureBean> pictures) {
        this.pictures = pictures;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * The created list is kept in the field, so items a caller adds to the returned list stay in
     * this bean.
     */
    public List<PictureBean> getPictures() {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        return pictures;
    }

    public void addPicture(PictureBean pictureBean) {
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        pictures.add(pictureBean);
    }
}
