/*
 * Builds a WeChat API object for the given app id and sends it an auth request for user info.
 */
package app.network2;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Asks WeChat for an auth code; WeChat answers through wxapi.WXEntryActivity.
 */
public class WeChatUtils {

    public static void sendWeChatAuth(Activity activity, String appId) {
        // true asks the SDK to check the signature of the WeChat app it talks to.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time gives each request its own state value, which WeChat returns with the
        // answer.
        req.state = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }
}
