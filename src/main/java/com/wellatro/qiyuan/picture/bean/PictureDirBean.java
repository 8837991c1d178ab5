package com.wellatro.qiyuan.picture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable group of pictures under one directory path. dirName stays null until setDirName is
 * called.
 */
public class PictureDirBean implements Serializable {
    public String dirPath;
    public String dirName;
    public List<PictureBean> pictures;

    public PictureDirBean(String path) {
        this.dirPath = path;
    }

    public void setDirPath(String path) {
        this.dirPath = path;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getDirName() {
        return dirName;
    }

    /**
     * Returns 0 without allocating when no list exists yet.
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

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    /**
     * Creates the list lazily, so callers never receive null and may add to the returned list
     * directly.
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
