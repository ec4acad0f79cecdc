/*
 * Full-screen dialog that shows one URL in a WebView with JavaScript, DOM storage and an IpFlow
 * user agent, and exposes a WebViewLogic bridge to the page under the name xiaowo. The view tree
 * is built in onCreate, which Dialog runs on the first show, so show can then load the stored URL.
 * reload swaps the URL and reapplies the user agent. Dismissing destroys the WebView and announces
 * the dismissal by broadcast.
 */
package com.unicom.xiaowo.inner.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.unicom.xiaowo.inner.ipflow.log.support.ConfigStore;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.proxy.ProxyManager;

public class WebViewDialog extends Dialog {

    private Context context;
    private LinearLayout contentLayout;
    private DialogWebViewClient webViewClient;
    private WebViewLogic jsLogic;
    private WebViewChromeClient chromeClient;
    WebView webView;
    LinearLayout errorLayout;
    private WebSettings webSettings;
    private String url;

    public ConfigStore ipFlowHelper;

    public WebViewDialog(Context context, String url) {
        // Uses the platform Theme_Light style.
        this(context, android.R.style.Theme_Light, url);
    }

    public WebViewDialog(Context context, int theme, String url) {
        super(context, theme);
        this.context = context;
        this.url = url;
        // The same ConfigStore is passed to every applyUserAgent call.
        ipFlowHelper = new ConfigStore(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webViewClient = new DialogWebViewClient(this);
        chromeClient = new WebViewChromeClient(this);

        jsLogic = new WebViewLogic(context);
        jsLogic.setWebViewCallback(new DialogCloseCallback(this));

        // Clears the WebView cache, including files on disk, each time the dialog is created.
        webView.clearCache(true);
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        // 保存密码
        webSettings.setSavePassword(false);
        /**
         * 插件的状态
         */
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Applied again in reload and applyIpFlow so that later loads use the current settings.
        ProxyManager.applyUserAgent(webView, ipFlowHelper, true);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(jsLogic, "xiaowo");

        webView.setOnLongClickListener(new LongClickBlocker(WebViewDialog.this));
    }

    private String getUrl() {
        return url;
    }

    public void onClose() {
    }

    public void reload(String url) {
        WoLogger.debug("WebViewDialog reload");
        setUrl(url);
        try {
            // Expects the dialog to have been shown once, since webView is created in onCreate.
            // Any exception is printed and dropped, and the new URL stays set.
            ProxyManager.applyUserAgent(webView, ipFlowHelper, true);
            webView.loadUrl(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void applyIpFlow() {
        // The null check lets this be called before the first show, when it does nothing.
        if (webView != null) {
            ProxyManager.applyUserAgent(webView, ipFlowHelper, true);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            // The WebView is released before the broadcast and before the window closes. The
            // broadcast carries dialog=dismiss even when no WebView was ever created.
            webView.removeAllViews();
            webView.destroy();
        }
        Intent i = new Intent("com.ss.android.article.news.woproxy");
        i.putExtra("dialog", "dismiss");
        context.sendBroadcast(i);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        webView = new WebView(context);
        initWebView();

        contentLayout.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Kept hidden, so only the WebView is visible at start.
        errorLayout = new LinearLayout(context);
        contentLayout.addView(errorLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        setContentView(contentLayout);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so webView exists before loadUrl.
        super.show();
        WoLogger.debug("WebViewDialog show");
        try {
            webView.loadUrl(getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
