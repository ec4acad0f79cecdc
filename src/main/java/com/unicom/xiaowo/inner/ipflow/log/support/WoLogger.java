/*
 * Static logging front end that writes under the tag "WoProxy". debug output appears only while
 * the shared enabled flag is on; info and error output always appear. The flag is set once when
 * the single instance is created and can be changed later through setEnabled.
 */
package com.unicom.xiaowo.inner.ipflow.log.support;

import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.tools.WoProxyUtils;

public class WoLogger {
    private static boolean enabled = false;
    private static WoLogger instance = null;
    private static StringBuilder buffer = null;

    /**
     * Also passes the same debug state to a new WoProxyUtils as 1 or 0.
     */
    private WoLogger(boolean debug) {
        enabled = debug;
        new WoProxyUtils().setDebugMode(enabled ? 1 : 0);
    }

    /**
     * Only the first call's debug flag takes effect; later calls return the existing instance and
     * ignore their argument.
     */
    protected static WoLogger getInstance(boolean debug) {
        if (instance == null) {
            instance = new WoLogger(debug);
        }
        return instance;
    }

    protected void setEnabled(boolean debug) {
        enabled = debug;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.i("WoProxy", msg);
        }
    }

    public static void info(String msg) {
        Log.i("WoProxy", "info:" + msg);
        if (buffer != null) {
        }
    }

    public static void error(String msg) {
        Log.e("WoProxy", msg);
    }
}
