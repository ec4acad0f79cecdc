/*
 * Static device helpers for screen metrics and dp conversion, foreground and network checks,
 * package versions, APK install intents, telephony identifiers, external storage sizes, runtime
 * permissions and full-screen window flags. Most methods look up a system service from the
 * application singleton (BaseApplication or AppContext) on every call, so the application must
 * already exist. The network methods read the active NetworkInfo and map its type, subtype and
 * extra info to codes or names. The permission helpers return whether the permission is already
 * usable; if it is not, they request it, except that the camera check may first show a dialog that
 * leads to the app's settings page.
 */
package com.teldeto.xiaovo.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.base.BaseApplication;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

@TargetApi(14)
public class TDevice {

    private static int cachedNetworkType = -1;
    private static Boolean cachedFlagE = null;
    private static Boolean cachedFlagF = null;
    private static Boolean cachedFlagG = null;
    private static Integer cachedInteger = null;
    public static float density = 0.0F;

    /**
     * These three flags are computed once, when the class loads, from the SDK level of the running
     * platform.
     */
    public static boolean isApi14OrAbove = (Build.VERSION.SDK_INT >= 14);
    public static boolean isApi11OrAbove = Build.VERSION.SDK_INT >= 11;
    public static boolean isBelowApi11 = Build.VERSION.SDK_INT < 11;

    /**
     * Multiplies dp by the display density through TypedValue. For example, 10 dp on a density-2.0
     * screen gives 20.0 px. Fresh metrics are fetched on every call.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static float dpToPixel(float dp) {
        return dpToPx(dp);
    }

    /**
     * Fills a new DisplayMetrics from the default display of the application's WindowManager, so
     * each caller gets its own object.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrix = new DisplayMetrics();
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrix);
        return metrix;
    }

    /**
     * Returns the int pixel height widened to float. getScreenWidth does the same for the width.
     */
    public static float getScreenHeight() {
        DisplayMetrics metrics = getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static float getScreenWidth() {
        DisplayMetrics dm = TDevice.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 判断程序是否在前台运行
     */
    public static boolean isAppInForeground(Activity context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        // Only a process whose name equals the package name and whose importance is exactly
        // IMPORTANCE_FOREGROUND counts. A null process list returns false.
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }

    /**
     * Returns true whenever there is an active network, even one that is not yet connected.
     * isNetworkConnected also checks isConnected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    public static boolean hasInternet() {
        return isNetworkAvailable();
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view is used only for its window token, and flags 0 asks to hide the keyboard
            // without conditions. A null view does nothing.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * activity 全屏显示，没有状态栏
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void setFullScreen(Activity at) {
        final WindowManager.LayoutParams attrs = at.getWindow().getAttributes();
        // The flag is changed on the window's attributes, then written back with setAttributes so
        // the window applies it. FLAG_LAYOUT_NO_LIMITS is then added; cancelFullScreen reverses
        // both steps.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        at.getWindow().setAttributes(attrs);
        at.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * activity 取消全屏，显示状态栏
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public static void cancelFullScreen(Activity at) {
        final WindowManager.LayoutParams attrs = at.getWindow().getAttributes();
        // AND with the complement clears only the FULLSCREEN bit and keeps every other flag.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        at.getWindow().setAttributes(attrs);
        at.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Returns 0 when the package lookup fails. getVersionCodeByPackage does the same, so there 0
     * also covers a package that is not installed.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pi = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    public static int getVersionCodeByPackage(String packageName) {
        int versionCode = 0;
        try {
            PackageInfo pi = BaseApplication.getInstance().getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getVersionName() {
        // Stays an empty string if the lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo pi = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }

    public static String getChannelName() {

        String channelName = "";
        // 渠道号在编译时确定
        if ("xiao_wo_third".equals("xiao_wo_third")) {
            channelName = "threeparty";
        } else if ("xiao_wo_third".equals("xiao_wo_store")) {
            channelName = "xiaowo";
        }
        return channelName;
    }

    public static void installApk(Context context, File apkFile) {
        // A null or non-existent file returns without starting anything.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK is needed because the given context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type routes the intent to the system's package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 0:未知,1:wifi,2:移动网络,3:移动网络(cmnet)
     *
     * @return appNet
     */
    public static int getNetworkType() {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The default 0 means unknown. Wifi gives 1. Mobile with extra info "cmnet" in any letter
        // case gives 3, and any other non-empty extra info gives 2. Mobile with empty extra info,
        // and any other network type, stay 0.
        int appNetType = 0;
        if (networkInfo != null) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                String extraInfo = networkInfo.getExtraInfo();
                if (StringUtil.isEmpty(extraInfo)) {
                    //都不是，不接入网络
                    return appNetType;
                } else {
                    if (extraInfo.toLowerCase().equals("cmnet")) {
                        appNetType = 3;
                    } else {
                        appNetType = 2;
                    }
                }
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                appNetType = 1;
            }
        }

        return appNetType;
    }

    /**
     * 获得网络访问类型
     *
     * @return wifi, 4g, 3g, 2g, 其他或没有网络时为unknown
     */
    public static String getNetworkTypeName() {
        // The subtype sets the first guess, then extra info starting with 2g, 3g or 4g overrides
        // it. For example, an LTE subtype with extra info "3gnet" ends as "3g". A subtype not
        // listed, such as HSPA, leaves the value empty unless the extra info decides.
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        String netType = "";
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            netType = "unknown";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                    || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netType = "2g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {

                netType = "3g";
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE)// LTE是3g到4g的过渡，是3.9G的全球标准
            {
                netType = "4g";
            }

            // 根据附加信息的兼容判断
            String name = info.getExtraInfo();
            if (name != null) {
                if (name.startsWith("2g")) {
                    netType = "2g";
                } else if (name.startsWith("3g")) {
                    netType = "3g";
                } else if (name.startsWith("4g")) {
                    netType = "4g";
                }
            }

        }
        // Catches mobile subtypes and network types that matched nothing above.
        if (TextUtils.isEmpty(netType)) {
            netType = "unknown";
        }
        return netType;
    }

    /**
     * [获取网络类型编号]
     *
     * @return 网络类型编号(wifi:1 4g:2 3g:3 2g:4 其他:5)
     */
    public static int getNetworkTypeCode() {

        ConnectivityManager conn_Mgr = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Follows the same path as getNetworkTypeName but returns numbers: wifi 1, 4g 2, 3g 3, 2g
        // 4. It returns 5 when there is no network, and the 0 check at the end also turns any
        // unmatched case into 5.
        int netType = 0;
        NetworkInfo info = conn_Mgr.getActiveNetworkInfo();
        if (info == null) {
            netType = 5;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            if (subType == TelephonyManager.NETWORK_TYPE_CDMA
                    || subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                netType = 4;
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {

                netType = 3;
            } else if (subType == TelephonyManager.NETWORK_TYPE_LTE)// LTE是3g到4g的过渡，是3.9G的全球标准
            {
                netType = 2;
            }

            // 根据附加信息的兼容判断
            String name = info.getExtraInfo();
            if (name != null) {
                if (name.startsWith("2g")) {
                    netType = 4;
                } else if (name.startsWith("3g")) {
                    netType = 3;
                } else if (name.startsWith("4g")) {
                    netType = 2;
                }
            }
        }
        if (netType == 0) {
            netType = 5;
        }
        return netType;
    }

    /**
     * [判断sim卡运营商]
     *
     * @return -1->未知, 1->中国移动, 2->中国联通, 3->中国电信
     */
    public static int getSimOperatorType() {
        // Matches the IMSI prefix. It returns -1 when the subscriber ID is null or matches no
        // prefix, or when the call throws, for example a SecurityException without phone-state
        // permission.
        int type = -1;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephonyManager.getSubscriberId();
            if (operator != null) {
                if (operator.startsWith("46000") || operator.startsWith("46002")) {
                    // 中国移动
                    type = 1;
                } else if (operator.startsWith("46001")) {
                    // 中国联通
                    type = 2;
                } else if (operator.startsWith("46003")) {
                    // 中国电信
                    type = 3;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo ni = getActiveNetworkInfo2();
        return ni != null && ni.isConnected();
    }

    /**
     * Checks only that the active network is wifi, not that it is connected.
     */
    public static boolean isWifiConnected() {
        NetworkInfo ni = getActiveNetworkInfo2();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }


    // 获取当前网络
    private static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY gives true. Absent, unknown and every other state, such as PIN or
        // PUK required, give false.
        int simState = telephonyManager.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;
            case TelephonyManager.SIM_STATE_READY:
                return true;
        }
        return false;
    }

    /**
     * 获取Wifi的MAC地址
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo().getMacAddress();
    }

    /**
     * 获取本机的ip地址
     */
    public static String getIpAddress2() {
        String ipaddress = "";
        Context context = AppContext.getInstance();

        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ip = wifiInfo.getIpAddress();
            ipaddress = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                    + (ip >> 24 & 0xFF);
        } else {
            try {
                // Otherwise every interface is scanned and the first non-loopback address is
                // returned; this may be IPv6, and the order depends on the enumeration. A
                // SocketException, or no such address, leaves the empty string.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                        .hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                            .hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
            }
        }
        return ipaddress;
    }

    /**
     * 获取sim卡的imsi码
     */
    public static String getSubscriberId2() {
        String subscriberId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext
                    .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // The method can return null when the ID is unavailable. An exception is printed and
            // leaves the empty string; getDeviceId2 and getLine1Number2 follow the same pattern.
            subscriberId = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    /**
     * 获取设备的Device Id
     */
    public static String getDeviceId2() {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext
                    .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取当前的SIM卡上登记的电话号码
     */
    public static String getLine1Number2() {
        String phoneNumber = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) AppContext
                    .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephonyManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 判断手机是否插入外部储存设备
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取磁盘可用容量： byte
     */
    public static long getAvailableExternalMemorySize() {
        // Both size methods return -1 when storage is not mounted. Sizes are block count times
        // block size, computed in long, so 1,000,000 free blocks of 4096 bytes gives 4,096,000,000
        // without int overflow.
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();

            StatFs fs = new StatFs(path.getPath());
            @SuppressWarnings("deprecation")
            long blockSize = fs.getBlockSize();
            @SuppressWarnings("deprecation")
            long availableBlocks = fs.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * 获取磁盘总容量： byte
     */
    public static long getTotalExternalMemorySize() {
        if (isExternalStorageMounted()) {
            File path = Environment.getExternalStorageDirectory();

            StatFs fs = new StatFs(path.getPath());
            @SuppressWarnings("deprecation")
            long blockSize = fs.getBlockSize();
            @SuppressWarnings("deprecation")
            long totalBlocks = fs.getBlockCount();
            return totalBlocks * blockSize;

        } else {
            return -1;
        }
    }
    /**
     * Returns true when the camera can be used now: below API 23, or already granted. Otherwise it
     * returns false after one of two steps. If a rationale should be shown, a dialog appears whose
     * confirm button opens the app settings. If not, the permission is requested, and the result
     * arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static boolean checkCameraPermission(final Activity activity, int requestCode) {
        boolean needPermission = false;
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // permission is not granted.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                //引导用户去设置里打开
                showAlertDialog(activity, "需要打开相机权限哟，亲~", (xdialog, xwhich) -> openAppSettings(activity));
            } else {
                //申请权限
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        } else {
            needPermission = true;
        }
        return needPermission;
    }
    static void openAppSettings(Activity context) {
        try {
            // Builds a package: URI from the app's own package name, which the app-details
            // settings screen needs.
            Uri packageURI = Uri.parse("package:" + BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), 0).packageName);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the camera check, this one never shows a rationale dialog; it requests the permission
     * directly and returns false.
     */
    public static boolean checkSendSmsPermission(final Activity activity, int requestCode) {
        boolean needPermission = false;
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            // permission is not granted.
            //申请权限
            String[] permissions = new String[]{Manifest.permission.SEND_SMS};
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            needPermission = true;
        }
        return needPermission;
    }

    /**
     * The positive button runs the given listener; the negative button has no listener and only
     * closes the dialog.
     */
    public static void showAlertDialog(Activity context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .create().show();
    }


    /**
     * Same flow as checkSendSmsPermission, but for writing to external storage.
     */
    public static boolean checkWriteStoragePermission(final Activity activity, int requestCode) {
        boolean needPermission = false;
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//权限检测
            // permission is not granted.
            //申请权限
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            needPermission = true;
        }
        return needPermission;
    }

    /**
     * 隐藏状态栏
     *
     * @param window 窗口
     */
    public static void hideSystemUi(Window window) {
        // The LAYOUT flags keep content laid out as if the bars were hidden, so the content does
        // not shift when they show or hide.
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // From API 19, IMMERSIVE_STICKY lets the bars appear briefly on a swipe and then hide
        // again. Older versions only get LOW_PROFILE, which dims the bars.
        if (Build.VERSION.SDK_INT >= 19) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }

}
