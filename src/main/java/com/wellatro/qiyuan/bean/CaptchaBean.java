/*
 * Serializable wrapper for a captcha held as an int, so any leading zeros are not kept.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class CaptchaBean implements Serializable {

    public int captcha;

    public int getCaptcha() {
        return captcha;
    }
}
