package com.unicom.xiaowo.inner.ui;

/**
 * Links the page's closePage JavaScript call to dismissing the dialog.
 */
class DialogCloseCallback implements WebViewCallback {
    final WebViewDialog dialog;

    DialogCloseCallback(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClose() {
        dialog.dismiss();
    }
}
