/*
 * Serializable pair of ints, mtype and learn_id, exposed only through read-only getters.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class WebToAndroidBean implements Serializable {

    public int mtype;
    public int learn_id;

    public int getMtype() {
        return mtype;
    }

    public int getLearn_id() {
        return learn_id;
    }

}
