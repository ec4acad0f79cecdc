/*
 * A retry step that logs the retry count and repeats queryFlowInfo with the saved result.
 * FreeFlowEnableCallback resets this same count to zero before its own call to queryFlowInfo.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;

class RetryServerInfoTask implements Runnable {
    private final IpFlowController owner;
    private final SdkResult result;

    RetryServerInfoTask(IpFlowController controller, SdkResult callback) {
        this.owner = controller;
        this.result = callback;
    }

    @Override
    public void run() {
        WoLogger.debug("retry to req server info at " + owner.retryCount);
        owner.queryFlowInfo(result);
    }
}
