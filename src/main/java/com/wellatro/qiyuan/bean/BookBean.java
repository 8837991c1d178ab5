/*
 * Serializable book entry with name, link, thumbnail and an int bookid that has no getter and is
 * read directly.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class BookBean implements Serializable {

    public String bookname;
    public String url;
    public String thumb;
    public int bookid;

    public String getBookname() {
        return bookname;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
