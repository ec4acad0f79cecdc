// Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (not served by any registry), a plain stand-in:
// it keeps the app's push settings, alias and click handler in memory; no push service runs, so nothing arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private boolean debugMode;
    private int notificationPlaySound;
    private int notificationPlayLights;
    private int notificationPlayVibrate;
    private boolean started;
    private boolean enabled;
    private String alias;
    private String aliasType;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public void setNotificationPlayLights(int mode) {
        notificationPlayLights = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public void onAppStart() {
        started = true;
    }

    public boolean setAlias(String alias, String aliasType) {
        this.alias = alias;
        this.aliasType = aliasType;
        return true;
    }

    /**
     * This only sets a flag here. The SDK registers the device with the push service on enable.
     */
    public void enable() {
        enabled = true;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }
}
