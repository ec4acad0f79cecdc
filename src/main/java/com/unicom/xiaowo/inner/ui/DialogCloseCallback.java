/*
 * Closes the held WebViewDialog on request by posting the dismissal to the main looper.
 */
package com.unicom.xiaowo.inner.ui;

import android.os.Handler;
import android.os.Looper;

class DialogCloseCallback implements WebViewCallback {
    final WebViewDialog dialog;

    DialogCloseCallback(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        // 网页经 JS 接口在后台线程上调用，关闭对话框和 WebView 要回到主线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Runs after onClose has returned, not during it.
                dialog.dismiss();
            }
        });
    }
}
