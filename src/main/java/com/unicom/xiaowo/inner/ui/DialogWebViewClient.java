/*
 * Switches the WebViewDialog between its WebView and its error layout depending on how loading
 * went, and filters navigation so that a close URL dismisses the dialog and http links to another
 * host are blocked. pageLoaded ties the callbacks together: onPageStarted sets it, onReceivedError
 * clears it, and onPageFinished reads it.
 */
package com.unicom.xiaowo.inner.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

class DialogWebViewClient extends WebViewClient {
    final WebViewDialog dialog;
    boolean pageLoaded;

    DialogWebViewClient(WebViewDialog dialog) {
        this.pageLoaded = false;
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (pageLoaded) {
            dialog.webView.setVisibility(View.VISIBLE);
            dialog.errorLayout.setVisibility(View.GONE);
            pageLoaded = true;
        } else if (!pageLoaded) {
            dialog.webView.setVisibility(View.GONE);
            dialog.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!pageLoaded) {
            // Loads the URL again only on the first start after construction or after an error;
            // setting the flag keeps that repeat load from reloading again.
            view.loadUrl(url);
            pageLoaded = true;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This also re-arms the reload in onPageStarted.
        pageLoaded = false;
        dialog.webView.setVisibility(View.GONE);
        dialog.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            String lowerUrl = url.toLowerCase(Locale.ENGLISH);
            // Prefixes match case-insensitively, and an order-check URL falls through to the final
            // return false.
            if (lowerUrl.startsWith("xiaowoordercheckcallback")) {
            } else if (lowerUrl.startsWith("xiaowoclosecallback")) {
                dialog.dismiss();
            } else if (lowerUrl.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                // 只在订购页的主机内跳转：别的网站的页面不能调用 xiaowo 接口
                return true;
            }
        }
        // False lets the WebView load the URL itself.
        return false;
    }

}
