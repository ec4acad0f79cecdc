/*
 * A retry step that logs the controller's current retry count and calls delayedCheck with the
 * stored result. It only reads the count and never changes it.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;

class RetryAuthRequestTask implements Runnable {
    private final IpFlowController owner;
    private final SdkResult result;

    RetryAuthRequestTask(IpFlowController controller, SdkResult callback) {
        this.owner = controller;
        this.result = callback;
    }

    @Override
    public void run() {
        WoLogger.debug("retry to req auth at " + owner.retryCount);
        owner.delayedCheck(result);
    }
}
