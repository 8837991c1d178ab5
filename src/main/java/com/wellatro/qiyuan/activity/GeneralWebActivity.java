/*
 * Shows a web page in a CWebView from an InWebBean passed as "in_bean". initData finishes at once
 * on a missing bean or URL; otherwise it adds the stored uid and a random v parameter to the URL
 * and loads it. The title starts as the bean's title and is replaced when loading finishes, and
 * the share icon appears only if the bean asks for it. Share choices send the title and
 * currentUrl, the URL without the added parameters, to the chosen service.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import butterknife.BindView;

import app.base.BaseActivity;
import app.network2.ConfigPrefs;
import app.network2.ShareManager;
import app.popup.SharePopup;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.widget.CWebView;

import java.util.Random;

public class GeneralWebActivity extends BaseActivity {
    @BindView(R.id.web)
    public CWebView mWeb;
    @BindView(R.id.web_progress)
    public ProgressBar progressBar;
    public SharePopup sharePopup;
    public String currentUrl;

    /**
     * Finishes without stepping back through page history; that stepping happens in onKeyDown
     * before this is reached.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public static void start(Context context, InWebBean inWebBean) {
        Intent intent = new Intent(context, GeneralWebActivity.class);
        intent.putExtra("in_bean", inWebBean);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy and the field is nulled so it is not
        // destroyed twice.
        if (mWeb != null) {
            mWeb.destroy();
            mWeb = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, the back key steps back and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
            mWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a new intent to the share handler's Weibo result handling; any exception is
        // printed and swallowed so the page stays open.
        try {
            ShareManager.getInstance().getShareHandler(this).handleWeiboResult(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWeb.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWeb.onResume();
    }

    @Override
    public void onOperationIconClick() {
        // With no title there is nothing to share, so the tap is ignored. The popup is built once
        // and reused on later taps with the same listener.
        if (TextUtils.isEmpty(getTitleText())) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new SharePopup(this);
            // Positions 1 and 2 both share the title and currentUrl and differ only in the last
            // flag; 3, 4 and 5 share the same to QQ, Qzone and Weibo.
            sharePopup.setShareListener((position) -> {
                if (position == 1) {
                    ShareManager.getInstance().getShareHandler(GeneralWebActivity.this).shareWebpageToWx(getTitleText(), "",
                            currentUrl,
                            null, true);
                } else if (position == 2) {
                    ShareManager.getInstance().getShareHandler(GeneralWebActivity.this)
                            .shareWebpageToWx(getTitleText(), "", currentUrl,
                                    null, false);
                } else if (position == 3) {
                    ShareManager.getInstance().getShareHandler(GeneralWebActivity.this).shareToQq(getTitleText(), "", currentUrl, null);
                } else if (position == 4) {
                    ShareManager.getInstance().getShareHandler(GeneralWebActivity.this)
                            .shareToQzone(GeneralWebActivity.this, getTitleText(), "", currentUrl, null);
                } else if (position == 5) {
                    ShareManager.getInstance().getShareHandler(GeneralWebActivity.this).shareWebpageToWeibo(getTitleText(), "", null, currentUrl);
                }
            });
        }
        sharePopup.show();

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        InWebBean inBean = (InWebBean) getIntent().getSerializableExtra("in_bean");
        if (inBean == null || TextUtils.isEmpty(inBean.getUrl())) {
            finish();
            return;
        }
        // The bean's title shows until the page reports its own.
        setTitleText(inBean.getTitle());
        if (inBean.isShare()) {
            setOperationIcon(R.drawable.web_icon_share);
        }
        // An empty page title falls back to the bean's title rather than blanking the bar.
        mWeb.setOnLoadFinishListener((title) -> {
            setTitleText(TextUtils.isEmpty(title) ? inBean.getTitle() : title);
        });
        mWeb.setProgressBar(progressBar);
        String url = inBean.getUrl();

        // currentUrl keeps the URL as passed in, without uid or v, and is what every share action
        // sends.
        currentUrl = inBean.getUrl();

        String uid=ConfigPrefs.getStringOrNull("uid");
        if (!TextUtils.isEmpty(uid)&&!url.contains("uid=")){
            if (url.contains("?")){
                url+="&uid="+uid;
            }else{
                url+="?uid="+uid;
            }

        }

        if (url.contains("?")) {
            url += "&v=";

        } else {
            url += "?v=";

        }
        // nextInt(99) yields 0 to 98, so the v value varies between loads of the same page.
        url+= new Random().nextInt(99);
        System.out.println("##################     url = " + url);

        mWeb.loadUrl(url);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_general_web_view;
    }
}
