/* Stand-in for the Aliyun player SDK's ErrorInfo (not served by any registry). See AliPlayer. */
package com.aliyun.player.bean;

public class ErrorInfo {
    private final String msg;

    public ErrorInfo(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
