/*
 * Application base that keeps static references to the application context and resources, installs
 * itself as the default uncaught exception handler, and wraps SharedPreferences access for the
 * app. Typed get and put helpers use the base preference file, while the refresh-time helpers use
 * a separate file keyed by class name. All of them reach the files through getInstance, so they
 * only work after onCreate has stored appContext.
 */
package com.teldeto.xiaovo.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import com.unicom.shield.UnicomApplicationWrapper;
import com.teldeto.xiaovo.util.DateTimeUtil;
import com.teldeto.xiaovo.util.TLog;

@SuppressLint("InflateParams")
public class BaseApplication extends UnicomApplicationWrapper implements Thread.UncaughtExceptionHandler {

    /**
     * Preference file for the generic typed helpers; refreshPrefName holds one refresh time per
     * class name.
     */
    private static String basePrefName = "base.pref";//缓存preference
    private static String refreshPrefName = "last_refresh_time.pref";//Pull down list refresh date

    //Application单例
    static Context appContext;
    static Resources resources;
    private static boolean supportsApply;

    static {
        // apply exists from Gingerbread on; on older releases commitEditor falls back to commit.
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.GINGERBREAD) {
            supportsApply = true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getInstance and every preference helper can find the context.
        appContext = getApplicationContext();
        resources = appContext.getResources();
        // This instance replaces the default handler for all threads of the process.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 通过单例模式获取Application对象
     *
     * @return Application
     */
    public synchronized static BaseApplication getInstance() {
        // Casts the stored application context; before onCreate it returns null, so callers must
        // not run earlier.
        return (BaseApplication) appContext;
    }

    /**
     * 设置下拉刷新时间戳
     */
    public static void setRefreshTime(String className, String refreshTime) {
        // Writes synchronously with commit rather than through commitEditor.
        SharedPreferences.Editor editor = getPrefsByName(refreshPrefName).edit();
        editor.putString(className, refreshTime);
        editor.commit();
    }

    /**
     * 取得最后刷新时间
     */
    public static String getRefreshTime(String className) {
        // A class with no stored time gets the current date and time as formatted by DateTimeUtil.
        return getPrefsByName(refreshPrefName).getString(className, DateTimeUtil.currentDateTime());
    }

    @TargetApi(9)
    public static void commitEditor(SharedPreferences.Editor editor) {
        // apply queues the disk write and returns at once; commit blocks until written.
        if (supportsApply) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void putIntPref(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        commitEditor(editor);
    }

    public static void putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        commitEditor(editor);
    }

    public static void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        commitEditor(editor);
    }

    public static boolean getBooleanPref(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    public static void setBoolean(String key, boolean value) {
        putBooleanPref(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return getBooleanPref(key, defaultVal);
    }

    public static String getStringPref(String key, String value) {
        return getPrefs().getString(key, value);
    }

    public static int getIntPref(String key, int defaultVal) {
        return getPrefs().getInt(key, defaultVal);
    }

    @TargetApi(11)
    public static SharedPreferences getPrefs() {
        // Multi-process mode makes a change written by another process reload when the file is
        // fetched again.
        return getInstance().getSharedPreferences(basePrefName, Context.MODE_MULTI_PROCESS);
    }

    @TargetApi(11)
    public static SharedPreferences getPrefsByName(String prefName) {
        return getInstance().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 未捕获异常处理：记录日志后结束进程
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        TLog.logInfo("BaseApplication", "\u53d1\u73b0\u672a\u6355\u83b7\u7684\u5f02\u5e38");
        android.util.Log.e("BaseApplication", "Uncaught exception in thread " + t.getName(), e);

        // The previous default handler is not called; after logging, the process ends itself.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
