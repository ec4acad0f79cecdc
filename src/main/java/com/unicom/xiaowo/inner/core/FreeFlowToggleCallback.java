/*
 * Reacts to a numeric status string. Status 0 clears the controller's stopped flag and switches to
 * mode 0; any other status re-queries info with the flag true.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

class FreeFlowToggleCallback implements ProvinceCallback {
    private final IpFlowController owner;
    private final SdkResult result;

    FreeFlowToggleCallback(IpFlowController controller, SdkResult callback) {
        this.owner = controller;
        this.result = callback;
    }

    @Override
    public void onResult(String status) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric status, and
        // nothing here catches it.
        if (Integer.valueOf(status) == 0) {
            owner.stopped = false;
            owner.switchMode(owner.context, 0, result);
        } else {
            owner.queryInfo(result, true);
        }
    }
}
