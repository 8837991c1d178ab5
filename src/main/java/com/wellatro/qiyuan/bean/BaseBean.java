package com.wellatro.qiyuan.bean;

import java.io.Serializable;

/**
 * Reply envelope of every call: code 200 is success, any other code comes with msg.
 */
public class BaseBean<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
