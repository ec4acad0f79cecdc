/*
 * An SdkResult that ignores the code and message and only sends message 1 to the controller's
 * handler; UiMessageHandler treats message 1 as reload-or-show of the web dialog.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

class ResultNotifier implements SdkResult {
    private final IpFlowController owner;

    ResultNotifier(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void onResult(int resultCode, String message) {
        owner.handler.sendEmptyMessage(1);
    }
}
