package com.wellatro.qiyuan.bean;

import java.io.Serializable;

/**
 * One dictionary item (sex, relation, grade): id and display name.
 */
public class DictDataBean implements Serializable {
    public int id;
    public String name;

    public DictDataBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
