/*
 * Stores and reads string values in the private SharedPreferences file xiaowo_sdk_status; each
 * getInstance call builds a new adapter over that same file, so all instances see the same data.
 */
package com.unicom.xiaowo.inner.ipflow.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value store, one SharedPreferences file shared by every instance.
 */
public class SdkStatusAdapter {

    private final SharedPreferences prefs;

    private SdkStatusAdapter(Context context) {
        // Taking the application context keeps the adapter from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("xiaowo_sdk_status", Context.MODE_PRIVATE);
    }

    public static SdkStatusAdapter getInstance(Context context) {
        return new SdkStatusAdapter(context);
    }

    public void updateStatus2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String queryStatus2(String key) {
        // A key never stored reads as null.
        return prefs.getString(key, null);
    }
}
