/*
 * Serializable bottom navigation item made of a selected icon resource id, an unselected icon
 * resource id, a text resource id and a hint flag.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class BottomNavigationBean implements Serializable {

    public int iconSelectResId;
    public int iconUnSelectResId;
    public int textResId;
    public boolean showHint;

    /**
     * This constructor leaves showHint at its default of false.
     */
    public BottomNavigationBean(int selectRes, int unSelectRes, int textRes) {
        this.iconSelectResId = selectRes;
        this.iconUnSelectResId = unSelectRes;
        this.textResId = textRes;
    }

    /**
     * The same as the three-argument form, but it also sets showHint.
     */
    public BottomNavigationBean(int selectRes, int unSelectRes, int textRes, boolean showHint) {
        this.iconSelectResId = selectRes;
        this.iconUnSelectResId = unSelectRes;
        this.textResId = textRes;
        this.showHint = showHint;
    }

    public int getIconSelectResId() {
        return iconSelectResId;
    }

    public int getIconUnSelectResId() {
        return iconUnSelectResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public boolean isShowHint() {
        return showHint;
    }
}
