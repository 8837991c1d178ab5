/*
 * Drives the login screen under Robolectric against the server that BackendRule runs. It covers
 * phone-code login, WeChat login through WXEntryActivity, refusals for blank input and no network,
 * request signing, and how the endpoint table is fetched, cached in ConfigPrefs and restored. Each
 * test opens LoginActivity through open() and acts through the type and click helpers. It reads
 * the outcome from the next started activity, the latest toast, ConfigPrefs and the APP singleton.
 * Codes the server issued are read back through the static BackendRule.server with codeFor, so a
 * test never has to know a code in advance.
 */
package com.wellatro.qiyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import app.network.ApiClient;
import app.network.interceptor.SignatureInterceptor;
import app.network2.ConfigPrefs;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellatro.qiyuan.activity.EditChildActivity;
import com.wellatro.qiyuan.activity.LoginActivity;
import com.wellatro.qiyuan.activity.MainActivity;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.BaseUrlBean;
import com.wellatro.qiyuan.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * JUnit applies the rule around every test method; the tests call signIn on it and reach its
     * server through the static BackendRule.server.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    static final String TEL = "13800000000";

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before the helpers touch them.
     */
    LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * setText on the field fires any TextWatcher as typing would; the cast means the id must name
     * a TextView or a subclass.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper after the click runs the tasks the click posted, so the asserts that
     * follow see their effects.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric removes the intent it returns, so each call consumes one started activity; null
     * means nothing was started.
     */
    static Class<?> next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    /** Phone: 11 digits show "get code", the code arrives, login saves uid and the table and opens Main. */
    @Test
    public void phoneLoginOpensMain() {
        LoginActivity a = open();
        // Ten digits with spaces keep the get-code view hidden, and eleven digits with the same
        // spaces show it, so the spaces are not counted toward the eleven.
        type(a, R.id.et_phone, "138 0000 000");
        assertTrue(!a.tvGetCode.isShown());
        type(a, R.id.et_phone, "138 0000 0000");
        assertTrue(a.tvGetCode.isShown());
        type(a, R.id.et_phone, TEL);
        // This click starts countDownTimer and makes the server issue a login code for the number,
        // which codeFor then reads back.
        click(a, R.id.tv_get_code);
        assertTrue(a.countDownTimer != null);
        type(a, R.id.et_code, BackendRule.server.codeFor(TEL, "login"));
        click(a, R.id.btn_login);
        assertEquals(MainActivity.class, next(a));
        // uid, the child id and the endpoint table all come from the server's replies; index
        // points at the server's own base URL, and the same table is stored as JSON under
        // url_json.
        assertEquals("u1001", ConfigPrefs.getStringOrNull("uid"));
        assertEquals("c1", APP.getInstance().getChildId());
        assertEquals(BackendRule.server.baseUrl() + "index", APP.getInstance().getBaseUrl().index.url);
        assertTrue(ConfigPrefs.getStringOrNull("url_json").contains("member_info"));
    }

    /** WeChat answers WXEntryActivity, which hands the code on; a new WeChat user has no child yet. */
    @Test
    public void weChatLoginThroughEntryActivity() {
        LoginActivity a = open();
        // The WeChat button is clicked first; the reply is then built by hand as SendAuth.Resp
        // extras on an intent to WXEntryActivity.
        click(a, R.id.wechat_login);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // content, version and pkg go both into their own extras and into the call that fills the
        // checksum extra, so changing one value means changing it in both places.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", pkg = "com.tencent.mm";
        int version = 0x27000D41;
        Intent fromWeChat = new Intent(a, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, pkg));
        // The entry activity must finish at once, and the next start recorded on a must be
        // EditChildActivity, since this WeChat user has no child yet.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(EditChildActivity.class, next(a));
        assertTrue(ConfigPrefs.getStringOrNull("uid").startsWith("u9"));
    }

    @Test
    public void blankPhoneIsNotSent() {
        LoginActivity a = open();
        // Spaces only: the toast asks for a phone number and no countdown starts, so the blank
        // check runs before any request is made.
        type(a, R.id.et_phone, "           ");
        click(a, R.id.tv_get_code);
        assertEquals(a.getString(R.string.input_phone_hint), ShadowToast.getTextOfLatestToast());
        assertNull(a.countDownTimer);
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        LoginActivity a = open();
        type(a, R.id.et_phone, TEL);
        click(a, R.id.tv_get_code);
        // A code the server never issued: the server's own message becomes the toast and no
        // activity is started.
        type(a, R.id.et_code, "0000");
        click(a, R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    /** The server checks app_token as SignatureInterceptor builds it: a field changed after signing is refused. */
    @Test
    public void tamperedSignatureIsRefused() throws IOException {
        // The same form request is sent twice, once signed as it is and once through a client that
        // changes it after SignatureInterceptor has run.
        Request request = new Request.Builder().url(BackendRule.server.baseUrl() + "captcha")
                .post(new FormBody.Builder().add("tel", TEL).add("type", "login").build()).build();
        OkHttpClient signed = new OkHttpClient.Builder().addInterceptor(new SignatureInterceptor()).build();
        // newBuilder keeps SignatureInterceptor first, so this added interceptor sees the request
        // after signing.
        OkHttpClient tampered = signed.newBuilder().addInterceptor(chain -> {
            FormBody body = (FormBody) chain.request().body();
            FormBody.Builder changed = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                // Every other field is copied unchanged, so only tel differs from what was signed.
                changed.add(body.name(i), body.name(i).equals("tel") ? "13900000000" : body.value(i));
            }
            return chain.proceed(chain.request().newBuilder().post(changed.build()).build());
        }).build();
        // The untouched request gets code 200; the changed one gets 401, and no code is stored for
        // the swapped number.
        assertEquals(200, new Gson().fromJson(signed.newCall(request).execute().body().string(), BaseBean.class).getCode());
        BaseBean reply = new Gson().fromJson(tampered.newCall(request).execute().body().string(), BaseBean.class);
        assertEquals(401, reply.getCode());
        assertNull(BackendRule.server.codeFor("13900000000", "login"));
    }

    /** When fetching the endpoint table fails, the copy cached by an earlier login is used. */
    @Test
    public void cachedEndpointTableWhenFetchFails() {
        // The cached index URL differs from the server's, so the final assert can tell which table
        // was used.
        BaseUrlBean cached = new Gson().fromJson("{\"index\":{\"url\":\"http://localhost:1/cached\"}}", BaseUrlBean.class);
        ConfigPrefs.putString("url_json", new Gson().toJson(cached));
        Retrofit retrofit = ApiClient.getInstance().retrofit;
        // Rebuilds the shared ApiClient Retrofit with an interceptor that throws only for paths
        // ending in /baseurl; captcha and login requests still reach the server.
        ApiClient.getInstance().retrofit = retrofit.newBuilder().client(((OkHttpClient) retrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    if (chain.request().url().encodedPath().endsWith("/baseurl")) throw new IOException("offline");
                    return chain.proceed(chain.request());
                }).build()).build();
        LoginActivity a = open();
        type(a, R.id.et_phone, TEL);
        click(a, R.id.tv_get_code);
        type(a, R.id.et_code, BackendRule.server.codeFor(TEL, "login"));
        click(a, R.id.btn_login);
        assertEquals(MainActivity.class, next(a));
        assertEquals("http://localhost:1/cached", APP.getInstance().getBaseUrl().index.url);
    }

    @Test
    public void offlineCallIsRefused() {
        // With no active network, the get-code click is refused with the toast and no request is
        // made, so no code exists for the number.
        ConnectivityManager cm = (ConnectivityManager) APP.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity a = open();
        type(a, R.id.et_phone, TEL);
        click(a, R.id.tv_get_code);
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(BackendRule.server.codeFor(TEL, "login"));
    }

    /** The endpoint table saved at login comes back when the process starts again. */
    @Test
    public void restartRestoresEndpointTable() {
        // signIn stores the table in ConfigPrefs; clearing baseUrl and rerunning onCreate must
        // load it back from there.
        backend.signIn(TEL);
        APP.getInstance().baseUrl = null;
        APP.getInstance().onCreate();
        assertEquals(BackendRule.server.baseUrl() + "index", APP.getInstance().getBaseUrl().index.url);
    }
}
