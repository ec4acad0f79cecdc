/*
 * Turns the back key into a two-press exit. The first press shows a tip and opens a two-second
 * window, and a second press inside that window exits the whole app through the app manager. A
 * runnable posted on the main-thread handler closes the window.
 */
package com.teldeto.xiaovo.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.teldeto.xiaovo.AppManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.util.ToastUtil;

public class DoubleClickExitHelper {
    private Handler handler;
    private Activity activity;

    boolean exitPending;

    public DoubleClickExitHelper(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    private Runnable exitRunnable = new Runnable() {

        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * Returns true for every back key press so the caller can skip its own back handling, and
     * false for any other key.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitPending) {
                handler.removeCallbacks(exitRunnable);
                AppManager.getInstance().exitApp((Context) activity);
            } else {
                exitPending = true;
                ToastUtil.showBottomMessage(R.string.tip_double_click_exit);
                handler.postDelayed(exitRunnable, 2000);
            }
            handled = true;
        }

        return handled;
    }
}
