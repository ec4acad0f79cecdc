/*
 * Runs each given Runnable on its own new thread, outside any pool.
 */
package com.teldeto.xiaovo.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    //在子线程中执行
    public static void startThread(Runnable r) {
        new Thread(r).start();
    }
}
