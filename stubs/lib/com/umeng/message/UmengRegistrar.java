// Stand-in for com.umeng.message.UmengRegistrar of the Umeng push SDK (not served by any registry), a plain
// stand-in: the device token comes from the push service, which does not run here, so it is empty as before
// registration.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
