package com.teldeto.xiaovo.util;

import android.os.Handler;

public class ThreadUtils {
    private static Handler mainHandler = new Handler();

    //在子线程中执行
    public static void startThread(Runnable r) {
        // Each call starts a new, unpooled thread, and nothing limits how many run at once.
        new Thread(r).start();
    }
}
