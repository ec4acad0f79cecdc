/*
 * A retry step that logs the retry count and calls queryProvinceOrder again. It takes no result
 * callback and leaves the count unchanged.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;

class RetryFlowOrderTask implements Runnable {
    private final IpFlowController owner;

    RetryFlowOrderTask(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        WoLogger.debug("retry to get flow order at " + owner.retryCount);
        owner.queryProvinceOrder();
    }
}
