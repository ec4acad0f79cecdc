/*
 * Reports whether the package com.tencent.mm is installed on the device.
 */
package com.teldeto.xiaovo.wxapi;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * WeChat helpers.
 */
public class Constants {

    /**
     * 是否安装了微信
     */
    public static boolean isInstallWX(Context context) {
        try {
            // Flags 0 asks for no extra info; only whether this lookup throws matters.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
