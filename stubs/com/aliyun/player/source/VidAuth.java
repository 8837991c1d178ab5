/*
 * Stand-in for the Aliyun player SDK's VidAuth (not served by any registry). A vid is resolved only
 * by Aliyun's VOD service, so AliPlayer reports an error for it.
 */
package com.aliyun.player.source;

public class VidAuth {
    public String vid, playAuth, region;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
