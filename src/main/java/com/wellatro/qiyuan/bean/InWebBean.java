package com.wellatro.qiyuan.bean;

import java.io.Serializable;

/**
 * Page handed to GeneralWebActivity as "in_bean": its url, a fallback title and whether it may be
 * shared.
 */
public class InWebBean implements Serializable {
    public String url;
    public String title;
    public boolean share;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
