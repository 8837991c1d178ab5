/*
 * Exercises GeneralWebActivity, sharing and the privacy dialog under Robolectric, whose WebView
 * shadow records loads, clients and JavaScript interfaces so tests can call them directly. open
 * builds a web screen from an InWebBean in the in_bean extra, the same extra the app passes
 * between screens. Java dynamic proxies implement WebResourceRequest and IWXAPI with only the
 * methods a test needs, answering true to other calls. Started activities are read from the
 * application's shadow, for both the web and login screens.
 */
package com.wellatro.qiyuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.network2.ConfigPrefs;
import app.network2.ShareManager;
import app.popup.PrivacyDialog;
import app.web.bridge.OrderStatusBridge;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.InWebBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Web pages, their bridge to the lesson lists, sharing and the privacy agreement. Pages point at
 * 127.0.0.1; Robolectric's WebView records the load without fetching.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Loopback address; loads are only recorded, so nothing needs to listen there.
     */
    private static final String PAGE = "http://127.0.0.1:8080/page.html";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ConfigPrefs keeps the preferences of the first Application it saw.
        ConfigPrefs.prefs = null;
    }

    /**
     * Each call builds a new activity; share decides whether the title bar offers the share icon.
     */
    private GeneralWebActivity open(String url, boolean share) {
        InWebBean bean = new InWebBean();
        bean.setTitle("报告");
        bean.setUrl(url);
        bean.setShare(share);
        Intent intent = new Intent(app, GeneralWebActivity.class).putExtra("in_bean", bean);
        return Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
    }

    private Intent nextStarted() {
        // Reads from the application's shadow so activities started from any screen are seen;
        // returns and removes the next one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loadsThePageWithUidAndVUnderTheBeanTitleUntilThePageGivesOne() {
        // commit writes synchronously, so the uid is stored before the activity reads it.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("uid", "U7").commit();
        GeneralWebActivity web = open(PAGE, false);
        String url = shadowOf(web.mWeb).getLastLoadedUrl();
        // The URL gains uid from the config preferences and a v of one or two digits.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8080/page\\.html\\?uid=U7&v=\\d{1,2}"));
        assertEquals("报告", web.getTitleText());
        // A page without a title reports its URL, which is not a title.
        shadowOf(web.mWeb).getWebChromeClient().onReceivedTitle(web.mWeb, url);
        assertEquals("报告", web.getTitleText());
        // share was false, so the share icon is gone.
        assertEquals(View.GONE, web.findViewById(R.id.iv_title_operation).getVisibility());

        // A URL that already carries a uid keeps it, and v joins with '&'.
        url = shadowOf(open(PAGE + "?uid=X", false).mWeb).getLastLoadedUrl();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8080/page\\.html\\?uid=X&v=\\d{1,2}"));
    }

    @Test
    public void onlyTheBackKeyStepsBackThroughThePageHistory() {
        GeneralWebActivity web = open(PAGE, false);
        ShadowWebView shadow = shadowOf(web.mWeb);
        // With canGoBack true the back key steps back in history instead of finishing.
        shadow.setCanGoBack(true);
        // Other keys return false and leave the history alone.
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(0, shadow.getGoBackInvocations());
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void theBridgeOpensTheLessonListOfEachType() {
        GeneralWebActivity web = open(PAGE, false);
        // The page's bridge is registered under the JavaScript name parent.
        OrderStatusBridge parent = (OrderStatusBridge) shadowOf(web.mWeb).getJavascriptInterface("parent");
        // mtype 1 maps to the audio list and 2 to the video list; learn_id becomes the id extra.
        parent.orderStatus("{\"mtype\":1,\"learn_id\":7}");
        Intent audio = nextStarted();
        assertEquals(PlayAudioListActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(7, audio.getIntExtra("id", 0));
        parent.orderStatus("{\"mtype\":2,\"learn_id\":9}");
        Intent video = nextStarted();
        assertEquals(PlayVideoListActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(9, video.getIntExtra("id", 0));
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, InvocationHandler answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answer);
    }

    private static WebResourceRequest link(String url) {
        // Only getUrl returns the parsed link; other methods return true, which suits the boolean
        // getters.
        return fake(WebResourceRequest.class, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : true);
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowserAndInsecureContentStaysBlocked() {
        GeneralWebActivity web = open(PAGE, false);
        WebViewClient client = shadowOf(web.mWeb).getWebViewClient();
        // The same host and port stays in the WebView; another host is handed to an intent whose
        // data is the link, and the call returns true.
        assertFalse(client.shouldOverrideUrlLoading(web.mWeb, link("http://127.0.0.1:8080/next.html")));
        assertTrue(client.shouldOverrideUrlLoading(web.mWeb, link("https://example.org/a.html")));
        assertEquals("https://example.org/a.html", nextStarted().getDataString());

        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.mWeb.getSettings().getMixedContentMode());
        SslCertificate cert = new SslCertificate("127.0.0.1", "test", "", "");
        // Handling an SSL error leaves the mixed content mode at never allow.
        client.onReceivedSslError(web.mWeb, new SslErrorHandler(), new SslError(SslError.SSL_EXPIRED, cert, PAGE));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.mWeb.getSettings().getMixedContentMode());
    }

    @Test
    public void aTextLongerThanTheDescriptionLimitStillPassesWeChatsChecks() {
        ShareManager.ShareHandler handler = ShareManager.getInstance().getShareHandler(open(PAGE, false));
        List<BaseReq> sent = new ArrayList<>();
        // Records each request passed to sendReq; other calls return true, so boolean checks the
        // handler makes pass.
        handler.wxApi = fake(IWXAPI.class, (p, m, a) -> m.getName().equals("sendReq") ? sent.add((BaseReq) a[0]) : true);
        // 2000 characters exceed the description limit; the test expects the handler to send a
        // request that checkArgs accepts.
        char[] text = new char[2000];
        Arrays.fill(text, '课');
        handler.shareTextToWx(new String(text), true);
        assertTrue(sent.get(0).checkArgs());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registering the package makes it look installed to the package manager, as the
        // non-WeChat share cells need.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachShareTargetReachesItsHandler() {
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        // share true shows the title bar icon, whose click opens sharePopup.
        GeneralWebActivity web = open(PAGE, true);
        View icon = web.findViewById(R.id.iv_title_operation);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        View popup = web.sharePopup.getContentView();

        // WeChat, session and timeline: the real SDK finds no WeChat here.
        popup.findViewById(R.id.ll_wx).performClick();
        popup.findViewById(R.id.ll_wx_moments).performClick();
        // Exactly two toasts, one per WeChat cell.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Parallel arrays give each cell's expected target package; both QQ cells go to the same
        // package.
        int[] cells = {R.id.ll_qq, R.id.ll_qq_zone, R.id.ll_wb};
        String[] apps = {"com.tencent.mobileqq", "com.tencent.mobileqq", "com.sina.weibo"};
        for (int i = 0; i < cells.length; i++) {
            popup.findViewById(cells[i]).performClick();
            Intent share = nextStarted();
            assertEquals(apps[i], share.getPackage());
            // The shared text includes the page URL.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));
        }
    }

    @Test
    public void privacyDialogShowsOnEachLaunchUntilAgreed() {
        // With no agreement stored, building LoginActivity shows the PrivacyDialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Disagreeing finishes the login screen and stores nothing, so the next launch shows the
        // dialog again.
        dialog.findViewById(R.id.rtv_disagree).performClick();
        assertTrue(login.isFinishing());

        // reset clears the recorded dialogs so getLatestDialog sees only the next launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The second clickable span in the content opens the privacy policy in the web screen.
        links[1].onClick(content);
        Intent page = nextStarted();
        assertEquals(GeneralWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", ((InWebBean) page.getSerializableExtra("in_bean")).getTitle());
        // Agreeing dismisses the dialog and is remembered, so the third launch shows none.
        dialog.findViewById(R.id.rtv_agree).performClick();
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
