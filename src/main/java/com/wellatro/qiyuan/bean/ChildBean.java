/*
 * Serializable record of one child. It holds the fields that come from the server plus fields used
 * only locally: the avatar bitmap, the edit and select flags, and the howOld text. APP rebuilds a
 * child from three preference values through the three-argument constructor, and setChild writes
 * those same three fields back.
 */
package com.wellatro.qiyuan.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class ChildBean implements Serializable {

    public String nickname;
    public String birthday;
    public String children_id;
    /**
     * relation, sex, is_mine and is_default are ints that default to 0 when not set.
     */
    public int relation;
    public int sex;
    public List<QinYouBean> relations;
    public String head_portrait;
    public String head_portrait_url;
    public int is_mine;
    public int is_default;

    /**
     * Transient, so both Java serialization and Gson's default settings skip it; a copy that has
     * been deserialized has a null bitmap.
     */
    public transient Bitmap mAvatar;
    /**
     * Unlike mAvatar, these local fields are not transient, so they are serialized along with the
     * server fields.
     */
    public boolean isEditEnable;
    public boolean isSelect;
    public String howOld;

    public Bitmap getAvatar() {
        return mAvatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getChildren_id() {
        return children_id;
    }


    public String getHead_portrait() {
        return head_portrait;
    }

    public String getHead_portrait_url() {
        return head_portrait_url;
    }

    public String getHowOld() {
        return howOld;
    }

    public int getIs_default() {
        return is_default;
    }

    public int getIs_mine() {
        return is_mine;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRelation() {
        return relation;
    }

    public List<QinYouBean> getRelations() {
        return relations;
    }

    public int getSex() {
        return sex;
    }

    public boolean isEditEnable() {
        return isEditEnable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAvatar(Bitmap avatar) {
        mAvatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setEditEnable(boolean editEnable) {
        isEditEnable = editEnable;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setHead_portrait_url(String head_portrait_url) {
        this.head_portrait_url = head_portrait_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public ChildBean() {
    }

    /**
     * Sets only the id, the avatar URL and the nickname; every other field keeps its default of
     * null, 0 or false.
     */
    public ChildBean(String id, String url, String name) {
        this.children_id = id;
        this.head_portrait_url = url;
        this.nickname = name;
    }
}
