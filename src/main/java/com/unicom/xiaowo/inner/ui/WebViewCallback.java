/*
 * Single-method callback invoked to signal a close.
 */
package com.unicom.xiaowo.inner.ui;

interface WebViewCallback {

    void onClose();

}
