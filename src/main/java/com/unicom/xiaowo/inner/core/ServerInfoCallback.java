/*
 * Caches the server info string, stamps its time only when the string is non-empty, and then
 * always continues with owner.handleOrderState.
 */
package com.unicom.xiaowo.inner.core;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;

class ServerInfoCallback implements ProvinceCallback {
    private final IpFlowController owner;

    ServerInfoCallback(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void onResult(String data) {
        owner.cache.setServerInfo(data);
        // An empty result still overwrites the cached info but leaves the previous timestamp in
        // place.
        if (!TextUtils.isEmpty(data)) {
            owner.cache.setServerInfoTime(System.currentTimeMillis());
        }
        owner.handleOrderState();
    }
}
