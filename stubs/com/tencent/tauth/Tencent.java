// Stand-in for the QQ open SDK's Tencent entry point (com.tencent.tauth, not served by any registry).
// Sharing services are not rebuilt: a share hands the title, summary and link to the installed QQ app
// with a plain ACTION_SEND intent, which reports no result, so the listener is not called.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params);
    }

    private void send(Activity activity, Bundle params) {
        String text = params.getString(QQShare.SHARE_TO_QQ_SUMMARY) + " " + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mobileqq").setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString(QQShare.SHARE_TO_QQ_TITLE))
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }
}
