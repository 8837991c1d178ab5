package com.wellatro.qiyuan;

import android.text.TextUtils;

import app.api.ApiConfig;
import app.api.ApiService;
import app.network.ApiClient;
import app.network2.ConfigPrefs;
import app.stub.server.BackendServer;

import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.UserBean;

import org.junit.rules.ExternalResource;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Test helper: {@code @Rule public BackendRule backend = new BackendRule();} starts the stand-in
 * backend in-process on a free port (once per test JVM), reloads its data before each test, points
 * ApiConfig and a fresh ApiClient at it, forgets the cached prefs and runs Rx synchronously, so a
 * click's request and its reply are done when performClick returns. signIn("13800000000") signs in
 * the seed user (children 豆豆 c1 and 朵朵 c2, courses, reports) as LoginActivity does.
 */
public class BackendRule extends ExternalResource {
    public static BackendServer server;

    @Override
    protected void before() throws Throwable {
        if (server == null) server = BackendServer.start(0, BackendServer.DATA);
        server.reset();
        ApiConfig.baseUrl = server.baseUrl();
        ConfigPrefs.prefs = null;
        ApiClient.InstanceHolder.instance = new ApiClient();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Override
    protected void after() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Signs in by phone and SMS code: uid, default child and endpoint table are set as after LoginActivity. */
    public UserBean signIn(String tel) {
        ApiService api = ApiClient.getInstance().createService(ApiService.class);
        api.getCaptcha(tel, "jzdapp", "login").blockingFirst();
        Map<String, String> map = new HashMap<>();
        map.put("lrtype", "2");
        map.put("fapp", "jzdapp");
        map.put("isadd", "1");
        map.put("tel", tel);
        map.put("captcha", server.codeFor(tel, "login"));
        UserBean user = api.login(map).blockingFirst().getData().getUser();
        ConfigPrefs.putString("uid", user.getUid());
        if (!TextUtils.isEmpty(user.getChildId())) {
            APP.getInstance().setChild(new ChildBean(user.getChildId(), user.getHead_portrait(), user.getChildname()));
        }
        APP.getInstance().setBaseUrl(api.getBaseUrl("parent", "v11").blockingFirst().getData());
        return user;
    }
}
