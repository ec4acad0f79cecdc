/*
 * A deferred call that runs owner.startOrStopProxy with the stored code, both flags false and the
 * stored result, so the work can be posted to run later.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

class ResultDeliveryTask implements Runnable {
    private final IpFlowController owner;
    private final int code;
    private final SdkResult result;

    ResultDeliveryTask(IpFlowController controller, int code, SdkResult result) {
        this.owner = controller;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        owner.startOrStopProxy(code, false, false, result);
    }
}
