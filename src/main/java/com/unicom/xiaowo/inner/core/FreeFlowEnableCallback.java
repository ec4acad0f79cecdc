/*
 * Handles a host string returned by a lookup. A non-empty host replaces ServerConfig.host, and
 * when owner.autoEnabled is false it also marks the controller stopped and switches it to mode 0
 * with the held result. When keepRunning is true, an empty host reports code 9997 instead. When
 * keepRunning is false, every call then resets the retry count and queries flow info, whether or
 * not the host was empty.
 */
package com.unicom.xiaowo.inner.core;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

class FreeFlowEnableCallback implements ProvinceCallback {
    private final IpFlowController owner;
    private final SdkResult result;
    private final boolean keepRunning;

    FreeFlowEnableCallback(IpFlowController controller, SdkResult result, boolean keepRunning) {
        this.owner = controller;
        this.result = result;
        this.keepRunning = keepRunning;
    }

    @Override
    public void onResult(String host) {
        if (!TextUtils.isEmpty(host)) {
            ServerConfig.host = host;
            if (!owner.autoEnabled) {
                owner.stopped = true;
                owner.switchMode(owner.context, 0, result);
            }
        } else if (keepRunning) {
            owner.notifyResult(9997, "免流开启失败", true, 3, result);
        }

        if (!keepRunning) {
            // The count is cleared before the query, so retries of queryFlowInfo that read it
            // start from zero.
            owner.retryCount = 0;
            owner.queryFlowInfo(result);
        }
    }
}
