// Stand-in for com.umeng.socialize.sso.UMSsoHandler of the Umeng share SDK (not served by any registry), a plain
// stand-in: a platform's sign-on handler, which knows the platform's client app and whether it is installed.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class UMSsoHandler {
    protected final Activity mActivity;
    protected final String mAppId;
    protected final String mAppKey;
    private final String clientPackage;

    protected UMSsoHandler(Activity activity, String appId, String appKey, String clientPackage) {
        mActivity = activity;
        mAppId = appId;
        mAppKey = appKey;
        this.clientPackage = clientPackage;
    }

    public abstract SHARE_MEDIA getTargetPlatform();

    public String getClientPackage() {
        return clientPackage;
    }

    public boolean isClientInstalled() {
        try {
            mActivity.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
