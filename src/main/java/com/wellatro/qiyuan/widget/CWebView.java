/*
 * A WebView that configures itself in every constructor: it turns on JavaScript, DOM storage and
 * caching, installs its own page and chrome clients, and registers itself with page script under
 * the name parent. The page client loads links on the current page's host in place and sends other
 * hosts to an external activity. The chrome client drives an optional progress bar and forwards
 * page titles. orderStatus lets page script open an audio or video list screen. Scroll changes are
 * sorted into top, bottom or middle for an optional listener. Listeners and the progress bar are
 * plain fields, null-checked when used.
 */
package com.wellatro.qiyuan.widget;

import androidx.annotation.RequiresApi;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.web.bridge.OrderStatusBridge;

import com.google.gson.Gson;

import com.wellatro.qiyuan.activity.PlayAudioListActivity;
import com.wellatro.qiyuan.activity.PlayVideoListActivity;
import com.wellatro.qiyuan.bean.WebToAndroidBean;

public class CWebView extends WebView implements OrderStatusBridge {
    public CWebView.OnLoadFinishListener loadFinishListener;
    public CWebView.OnScrollChangeListener scrollListener;
    public ProgressBar progressBar;
    /**
     * Field initialisers run after the WebView super constructor and before initSettings, so this
     * client already exists when initSettings installs it.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Subframe navigations are never overridden; a main-frame link on the same host
            // returns false, so the WebView loads it itself.
            return webResourceRequest.isForMainFrame() && openOutside(webView, webResourceRequest.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // This older callback always reports the URL as handled, so a same-host URL must be
            // loaded here explicitly or nothing would load.
            if (!openOutside(webView, Uri.parse(url))) {
                webView.loadUrl(url);
            }
            return true;
        }

        /**
         * A link to another host than the page's opens in the browser, so only the page's own
         * site loads here, where it can reach the bridge.
         */
        private boolean openOutside(WebView webView, Uri link) {
            // Before any page has loaded, getUrl gives null, which becomes the text null and
            // parses to a Uri with no host; a link with a host then opens outside.
            if (TextUtils.equals(link.getHost(), Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
                return false;
            }
            try {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link));
            } catch (ActivityNotFoundException e) {
                // When no activity can take the link it is only logged, and the method still
                // returns true, so the link is not loaded here either.
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the page never continues past it.
            handler.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebSettings webSettings = view.getSettings();
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                // 100 hides the bar; any lower value shows it again, so it reappears for each new
                // load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles that start with http are skipped, such as a URL reported in place of a real
            // title; the value passed on is read back from the view.
            if (loadFinishListener != null && !title.startsWith("http")) {
                loadFinishListener.onTitleReceived(view.getTitle());
            }

        }
    };

    public CWebView(Context context) {
        super(context);
        this.initSettings();
    }

    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initSettings();
    }

    public CWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initSettings();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getContentHeight is in CSS pixels, so it is multiplied by the scale to compare with the
        // viewport bottom in view pixels.
        float contentHeight = (float) this.getContentHeight() * this.getScale();
        float currentHeight = (float) (this.getHeight() + this.getScrollY());
        if (this.scrollListener != null) {
            // Bottom is tested before top, so a page no taller than the view reports bottom even
            // at scrollY 0: content 800, height 800, scroll 0 gives a difference of 0.
            if (Math.abs(contentHeight - currentHeight) < 1.0F) {
                this.scrollListener.onScrollBottom(l, t, oldl, oldt);
            } else if (this.getScrollY() == 0) {
                this.scrollListener.onScrollTop(l, t, oldl, oldt);
            } else {
                this.scrollListener.onScrollMiddle(l, t, oldl, oldt);
            }
        }

    }

    public void setOnScrollChangeListener(CWebView.OnScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnLoadFinishListener(CWebView.OnLoadFinishListener loadFinishListener) {
        this.loadFinishListener = loadFinishListener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Page script calls this through the WebView's JavaScript bridge, which runs it on a
     * background thread, not the UI thread.
     */
    @Override
    @JavascriptInterface
    public void orderStatus(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Gson throws on text that is not valid JSON, and the exception leaves this method.
            WebToAndroidBean webToAndroidBean = new Gson().fromJson(value, WebToAndroidBean.class);
            if (webToAndroidBean.getMtype() == 1) {   //第一类--音频课
                PlayAudioListActivity.start(this.getContext(),  webToAndroidBean.getLearn_id());
            } else { //第二类--视频课
                PlayVideoListActivity.start(this.getContext(), webToAndroidBean.getLearn_id());
            }
        }

    }

    @SuppressLint("JavascriptInterface")
    private void initSettings() {
        WebSettings settings = this.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setEnableSmoothTransition(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Exposes to page script, under the name parent, the methods of this view that carry
        // @JavascriptInterface, here orderStatus.
        this.addJavascriptInterface(this, "parent");
        this.setWebViewClient(this.webViewClient);
        this.setWebChromeClient(this.webChromeClient);
        // Download links are only printed to standard output; nothing is fetched.
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                System.out.println("###########   onDownloadStart = " + url);
            }
        });
    }

    public interface OnLoadFinishListener {
        void onTitleReceived(String title);
    }

    public interface OnScrollChangeListener {
        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollMiddle(int l, int t, int oldl, int oldt);
    }
}
