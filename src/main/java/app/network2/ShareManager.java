/*
 * Sends share requests from an Activity to the WeChat, Weibo and QQ SDKs. getInstance() hands out
 * one process-wide ShareManager, and getShareHandler() caches a single ShareHandler tied to the
 * Activity that created it. Each share method first checks that the target client app is
 * installed, showing a toast and returning if not. It then fills in the SDK's message object and
 * sends it. Weibo results come back only when the Activity passes the result Intent to
 * handleWeiboResult; QQ results arrive at a QqShareListener.
 */
package app.network2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.UUID;

public class ShareManager {
    public static ShareManager instance = null;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                instance = new ShareManager();
            }
        }
        return instance;
    }

    public ShareHandler shareHandler;

    /**
     * The cached handler is compared by reference. Asking with a different Activity builds a new
     * handler, which registers the Weibo app and creates fresh WeChat and QQ objects; asking with
     * the same Activity reuses them.
     */
    public ShareHandler getShareHandler(Activity activity) {
        if (shareHandler == null) {
            shareHandler = new ShareHandler(activity);
        }
        if (activity != shareHandler.getActivity()) {
            shareHandler = new ShareHandler(activity);
        }
        return shareHandler;
    }

    public class ShareHandler {
        public WbShareHandler weiboHandler;
        public Tencent tencent;
        public IWXAPI wxApi;
        public Activity activity;

        /**
         * All three SDK clients are built here, so creating a handler sets up every platform even
         * if only one is then used.
         */
        public ShareHandler(Activity activity) {
            this.activity = activity;
            wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            weiboHandler = new WbShareHandler(activity);
            weiboHandler.registerApp();
            // QQ receives the application context here, while shareToQq later passes the stored
            // Activity for its UI.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }

        public Activity getActivity() {
            return activity;
        }

        public boolean isWxInstalled() {
            if (!wxApi.isWXAppInstalled()) {
                return false;
            }
            return true;
        }

        /**
         * Asks PackageManager for the package's ApplicationInfo and treats NameNotFoundException
         * as not installed. The flag also lets packages removed with their data kept count as
         * found.
         */
        public boolean isPackageInstalled(String packagename) {
            try {
                activity.getPackageManager().getApplicationInfo(packagename,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * 分享纯文本到微博
         *
         * @param text
         */
        public void shareTextToWeibo(Activity activity, String text) {
            // isWeiboInstalled shows its own toast, so this method only needs to return.
            if (!isWeiboInstalled()) {
                return;
            }
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMessage.textObject = textObject;
            weiboHandler.shareMessage(weiboMessage, true);
        }

        /**
         * 分享网页到微信
         *
         * @param title
         * @param description
         * @param url
         * @param bmp
         * @param isSession   true 会话 false 朋友圈
         */
        public void shareWebpageToWx(String title, String description, String url, Bitmap bmp, boolean isSession) {
            // WeChat's install check goes through the SDK, whereas Weibo and QQ are checked by
            // package name through PackageManager.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show("您的设备未安装微信客户端");
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(bmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fixed transaction label per message kind: "webpage" here, "text" and "miniProgram"
            // in the other WeChat methods.
            req.transaction = "webpage";
            req.message = msg;
            if (isSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // The timeline is chosen only when the installed WeChat's supported API level
                // reaches TIMELINE_SUPPORTED_SDK_INT. Otherwise the request goes to a chat session
                // instead, so isSession false does not guarantee a timeline post.
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                if (wxSdkVersion >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
            }
            wxApi.sendReq(req);
        }

        /**
         * 分享文本到微信
         *
         * @param text
         * @param isSession true 会话 false 朋友圈
         */
        public void shareTextToWx(String text, boolean isSession) {
            // The checks run in order: empty or null text, then size, then installation. Each has
            // its own toast, so empty text never reaches the install check.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show("内容不能为空");
                return;
            }
            // The limit counts bytes in the default charset, not characters. In UTF-8 a Chinese
            // character takes three bytes, so 3413 of them (10239 bytes) pass and 3414 (10242
            // bytes) are rejected, while 10240 ASCII characters pass.
            if (text.getBytes().length > 10240) {
                ToastUtils.show("内容过长");
                return;
            }
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show("您的设备未安装微信客户端");
                return;
            }

            WXTextObject textObject = new WXTextObject();
            textObject.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            // The text is also used as the description, cut to the length that the SDK takes.
            msg.description = text.length() > WXMediaMessage.DESCRIPTION_LENGTH_LIMIT ? text.substring(0, WXMediaMessage.DESCRIPTION_LENGTH_LIMIT) : text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "text";
            req.message = msg;
            if (isSession) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                // Same timeline fallback as the webpage share.
                int wxSdkVersion = wxApi.getWXAppSupportAPI();
                if (wxSdkVersion >= Build.TIMELINE_SUPPORTED_SDK_INT) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }

            }
            wxApi.sendReq(req);
        }

        /**
         * 分享小程序
         *
         * @param webUrl             兼容旧版本低版本微信打开网页 HTML 地址
         * @param miniprogramType    小程序类型
         * @param appId              小程序原始 ID
         * @param path               小程序页面路径
         * @param title              标题
         * @param description        描述
         * @param miniImageThumbnail 封面小图
         */
        public void shareMiniProgramToWx(String webUrl, int miniprogramType, String appId, String path, String title, String description, Bitmap miniImageThumbnail) {
            // Takes no isSession flag, so a mini program share always targets a chat session.
            if (!wxApi.isWXAppInstalled()) {
                ToastUtils.show("您的设备未安装微信客户端");
                return;
            }
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = webUrl; // 兼容低版本的网页链接
            miniProgramObject.miniprogramType = miniprogramType;// 正式版:0，测试版:1，体验版:2
            miniProgramObject.userName = appId;     // 小程序原始id
            miniProgramObject.path = path;            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
            msg.title = title;                    // 小程序消息title
            msg.description = description;               // 小程序消息desc
            // The thumbnail is attached just like the webpage share's bitmap.
            msg.setThumbImage(miniImageThumbnail);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
            wxApi.sendReq(req);
        }

        /**
         * 分享图片到微博
         *
         * @param imagePath
         */
        public void shareImageToWeibo(Activity activity, String imagePath) {
            // Same install guard as the text share. Only the image path is sent, so the file at
            // imagePath must be readable when Weibo opens it.
            if (!isWeiboInstalled()) {
                return;
            }
            WeiboMultiMessage imageMessage = new WeiboMultiMessage();
            ImageObject imageObject = new ImageObject();
            imageObject.imagePath = imagePath;
            imageMessage.imageObject = imageObject;
            weiboHandler.shareMessage(imageMessage, true);
        }

        /**
         * 回调结果
         *
         * @param intent
         */
        public void handleWeiboResult(Intent intent) {
            // Hands the returned Intent to the Weibo handler, which picks one of three callbacks.
            // Each callback only shows a toast, so callers of this method learn nothing of the
            // outcome.
            weiboHandler.doResultIntent(intent, new WbShareCallback() {
                @Override
                public void onWbShareSuccess() {
                    ToastUtils.show("分享成功");
                }

                @Override
                public void onWbShareCancel() {
                    ToastUtils.show("取消分享");
                }

                @Override
                public void onWbShareFail() {
                    ToastUtils.show("分享失败");
                }
            });
        }

        /**
         * Checks the Weibo package name through isPackageInstalled and shows the not-installed
         * toast itself, so callers just return on false.
         */
        private boolean isWeiboInstalled() {
            if (!isPackageInstalled("com.sina.weibo")) {
                ToastUtils.show("您的设备未安装微博客户端");
                return false;
            }
            return true;
        }

        /**
         * 分享网页微博
         *
         * @param title
         * @param desc
         * @param bmp
         * @param url
         */
        public void shareWebpageToWeibo(String title, String desc, Bitmap bmp, String url) {
            if (!isWeiboInstalled()) {
                return;
            }

            WeiboMultiMessage weibomsg = new WeiboMultiMessage();

            WebpageObject webobj = new WebpageObject();
            // A fresh random UUID gives each webpage object a distinct identify value on every
            // share.
            webobj.identify = UUID.randomUUID().toString();
            webobj.title = title;
            webobj.description = desc;
            webobj.setThumbImage(bmp);
            webobj.actionUrl = url;
            // Fixed default text that goes with the webpage object in place of caller-supplied
            // text.
            webobj.defaultText = "分享网页";
            weibomsg.mediaObject = webobj;

            weiboHandler.shareMessage(weibomsg, true);
        }

        /**
         * Same pattern as isWeiboInstalled, using the QQ package name; both QQ and Qzone shares
         * depend on it.
         */
        private boolean isQqInstalled() {
            if (!isPackageInstalled("com.tencent.mobileqq")) {
                ToastUtils.show("您的设备未安装QQ客户端");
                return false;
            }
            return true;
        }

        /**
         * 分享到QQ
         *
         * @param title
         * @param summary
         * @param targetUrl
         * @param imageUrl
         */
        public void shareToQq(String title, String summary, String targetUrl, String imageUrl) {
            if (!isQqInstalled()) {
                return;
            }
            final Bundle params = new Bundle();
            // Uses the default QQ share type with title, summary, target URL and image URL. The
            // image is passed as a URL string rather than a Bitmap, unlike the WeChat and Weibo
            // webpage shares.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
            // Uses the Activity stored when the handler was built, whereas shareToQzone uses its
            // Activity argument. A new QqShareListener per call turns the outcome into a toast.
            tencent.shareToQQ(activity, params, new QqShareListener());
        }

        /**
         * 分享到qq空间
         *
         * @param activity
         * @param title
         * @param summary
         * @param targetUrl
         * @param imageUrl
         */
        public void shareToQzone(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
            if (!isQqInstalled()) {
                return;
            }
            // Builds the same bundle keys and type as shareToQq but leaves out the app name.
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            // Qzone is called with the QQShare keys built above; the result again goes to a new
            // QqShareListener.
            tencent.shareToQzone(activity, params, new QqShareListener());
        }

        /**
         * Maps every QQ outcome to a toast, with onWarning shown as a failure just like onError.
         * It passes no data back to the caller.
         */
        public class QqShareListener implements IUiListener {

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享");
            }

            @Override
            public void onComplete(Object response) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(UiError e) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onWarning(int code) {
                ToastUtils.show("分享失败");
            }
        }
    }
}
