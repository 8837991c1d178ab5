// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk, not served by any registry).
// Holds the app key, redirect URL and scope that APP hands to WbSdk.install; sharing services are not rebuilt.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
