/*
 * A retry step that logs the controller's retry count and runs queryOrder again with the saved
 * result. It reads the count without changing it.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;

class RetryAuthTask implements Runnable {
    private final IpFlowController owner;
    private final SdkResult result;

    RetryAuthTask(IpFlowController controller, SdkResult result) {
        this.owner = controller;
        this.result = result;
    }

    @Override
    public void run() {
        WoLogger.debug("retry to auth at " + owner.retryCount);
        owner.queryOrder(result);
    }
}
