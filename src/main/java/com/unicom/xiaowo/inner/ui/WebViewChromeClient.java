/*
 * Chrome client that keeps a reference to its WebViewDialog; it overrides no WebChromeClient
 * behaviour.
 */
package com.unicom.xiaowo.inner.ui;

import android.webkit.WebChromeClient;

class WebViewChromeClient extends WebChromeClient {
    final WebViewDialog dialog;

    WebViewChromeClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }
}
