// Stand-in for com.umeng.message.UmengNotificationClickHandler of the Umeng push SDK (not served by any registry),
// a plain stand-in: the handler the app overrides for a tapped notification with a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
