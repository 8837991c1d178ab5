// Stand-in for the Weibo SDK's entry point (com.sina.weibo.sdk.WbSdk, not served by any registry).
// install() only remembers the app's AuthInfo; sharing services are not rebuilt.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    public static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
