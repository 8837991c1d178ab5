// Stand-in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk, not served by any registry).
// Sharing services are not rebuilt: shareMessage hands the text and link to the installed Weibo app
// with a plain ACTION_SEND intent, which reports no result, so doResultIntent has nothing to read.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        StringBuilder text = new StringBuilder();
        if (message.textObject != null) {
            text.append(message.textObject.text);
        }
        if (message.mediaObject != null) {
            text.append(message.mediaObject.title).append(' ').append(message.mediaObject.actionUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.sina.weibo").setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(intent);
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
