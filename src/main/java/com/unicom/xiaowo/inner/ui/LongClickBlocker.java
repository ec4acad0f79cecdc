/*
 * Consumes each long press by returning true, so the view's default long-press handling never
 * runs.
 */
package com.unicom.xiaowo.inner.ui;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
    final WebViewDialog dialog;

    LongClickBlocker(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
