/*
 * Holds the process-wide session state (token, phone, selected child, child list, endpoint table)
 * in one Application object that other code reaches through the static instance. onCreate
 * publishes the instance, registers lifecycle callbacks, the WeChat and Weibo SDKs and the crash
 * handler, then restores the selected child and the endpoint table from ConfigPrefs. setChild and
 * setBaseUrl write through to ConfigPrefs, so those values survive a process restart. Token, phone
 * and the child list are kept in memory only by this class. logout clears the in-memory child data
 * and blanks the matching preference keys.
 */
package com.wellatro.qiyuan.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.base.LaunchUrlCallbacks;
import app.network2.ConfigPrefs;
import app.network2.CrashHandler;

import com.google.gson.Gson;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatro.qiyuan.bean.BaseUrlBean;
import com.wellatro.qiyuan.bean.ChildBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APP extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    public static APP instance;

    public String token;
    public String phone;
    public ChildBean child;
    public List<ChildBean> childList;
    public BaseUrlBean baseUrl;

    private void initCrashHandler() {
        CrashHandler.getInstance().init(getApplicationContext());
    }

    /**
     * Registers the app with WeChat once now and again whenever WeChat sends its refresh
     * broadcast, then installs the Weibo SDK with an auth redirect and a comma-separated scope
     * list.
     */
    private void registerThirdPartySdks() {
        //微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver is registered on the application, so it lives as long as the process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        //微博
        WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), "YOUR_WEIBO_APP_KEY",
                "http://www.sina.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
    }

    public static APP getInstance() {
        return instance;
    }

    public BaseUrlBean getBaseUrl() {
        return baseUrl;
    }

    public ChildBean getChild() {
        return child;
    }

    /**
     * child must not be null, because its getters are called right away. The three keys written
     * here are the ones onCreate reads back.
     */
    public void setChild(ChildBean child) {
        this.child = child;
        ConfigPrefs.putString("child_id", child.getChildren_id());
        ConfigPrefs.putString("child_avatar", child.getHead_portrait_url());
        ConfigPrefs.putString("child_name", child.getNickname());

    }

    /**
     * Returns an empty string rather than null when no child is selected; getChildId and
     * getChildName follow the same rule.
     */
    public String getChildAvatar() {
        return child == null ? "" : child.getHead_portrait_url();
    }

    public String getChildId() {
        return child == null ? "" : child.getChildren_id();
    }

    /**
     * Creates the list on first use, so callers never get null. The stored list itself is
     * returned, so changes made through it change this object's list.
     */
    public List<ChildBean> getChildList() {
        if (childList == null) {
            childList = new ArrayList<>();
        }
        return childList;
    }

    public String getChildName() {
        return child == null ? "" : child.getNickname();
    }

    /**
     * Keeps the first three and the last digits and masks the rest. For example, "13812345678"
     * gives "138" + "****" + "5678". A non-empty phone shorter than seven characters makes
     * substring throw.
     */
    public String getMaskedPhone() {
        return TextUtils.isEmpty(phone) ? ""
                : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already works in the steps that follow.
        instance = this;
        registerActivityLifecycleCallbacks(new LaunchUrlCallbacks());
        registerThirdPartySdks();
        initCrashHandler();
        // Restores the child only when child_id is non-empty. logout blanks that key, so after a
        // logout no child comes back.
        if (!TextUtils.isEmpty(ConfigPrefs.getStringOrNull("child_id"))) {
            this.child = new ChildBean(ConfigPrefs.getStringOrNull("child_id"),
                    ConfigPrefs.getStringOrNull("child_avatar"),
                    ConfigPrefs.getStringOrNull("child_name"));
        }
        // The endpoint table saved by setBaseUrl, so a restarted process still has its endpoints.
        if (!TextUtils.isEmpty(ConfigPrefs.getStringOrNull("url"))) {
            this.baseUrl = new Gson().fromJson(ConfigPrefs.getStringOrNull("url"), BaseUrlBean.class);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Swaps the entry at index with the first entry rather than shifting the list; for example,
     * [A, B, C] with index 2 becomes [C, B, A]. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void moveChildToFirst(int index) {
        if (getChildList().isEmpty()) {
            return;
        }
        Collections.swap(getChildList(), index, 0);
    }

    public void setChildList(List<ChildBean> childList) {
        this.childList = childList;
    }

    /**
     * Clears the in-memory child and list and blanks three keys. child_name is not cleared, but
     * onCreate ignores it once child_id is empty.
     */
    public void logout() {
        this.child = null;
        if (childList != null) {
            childList.clear();
        }
        ConfigPrefs.putString("uid", "");
        ConfigPrefs.putString("child_id", "");
        ConfigPrefs.putString("child_avatar", "");
    }

    public void setBaseUrl(BaseUrlBean baseUrl) {
        this.baseUrl = baseUrl;
        // Stored as JSON under "url", the key onCreate parses back into a BaseUrlBean.
        ConfigPrefs.putString("url", new Gson().toJson(baseUrl));
    }

    /**
     * Reads a string from the manifest meta-data. It returns "" for an empty key, a missing
     * PackageManager, no meta-data bundle, or NameNotFoundException. Bundle.getString returns null
     * when the key is absent.
     */
    public String getMetaData(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        try {
            PackageManager pm = getPackageManager();
            if (pm == null) {
                return "";
            }

            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                return "";
            }
            value = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
