/*
 * A thin wrapper over android.util.Log that puts logPrefix before each message and drops all
 * output while logEnabled is false. The short aliases forward to the info, debug and error
 * methods.
 */
package com.teldeto.xiaovo.util;

import android.util.Log;

public class TLog {
    public static final String TAG = TLog.class.getCanonicalName();

    /**
     * This public switch is read on every call, so setting it to false silences all later logging
     * at once.
     */
    public static boolean logEnabled = true;
    public static boolean traceEnabled = true;
    public static String logPrefix = ">>>>>>>>> ";

    public final static void logDebug(String tag, String message) {
        if (logEnabled) {
            Log.d(tag, logPrefix + message);
        }
    }

    public final static void logError(String tag, String error) {
        if (logEnabled) {
            Log.e(tag, logPrefix + error);
        }
    }

    public final static void logInfo(String tag, String info) {
        if (logEnabled) {
            Log.i(tag, logPrefix + info);
        }
    }

    public final static void log(String tag, String message) {
        logInfo(tag, message);
    }

    public final static void info(String tag, String info) {
        logInfo(tag, info);
    }

    public final static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public final static void error(String tag, String error) {
        logError(tag, error);
    }
}
