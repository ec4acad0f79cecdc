/*
 * A timeout action that reads the controller's current stage. For stage 1003, 1011 or 1012 it
 * reports that code as a failure with no result callback, and in every case it then sets skipNext.
 */
package com.unicom.xiaowo.inner.core;

class LoginTimeoutTask implements Runnable {
    private final IpFlowController owner;

    LoginTimeoutTask(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        switch (owner.stage) {
            case 1003:
                owner.notifyResult(1003, "获取手机号码失败", true, 0, null);
                break;
            case 1011:
                owner.notifyResult(1011, "系统超时", true, 0, null);
                break;
            case 1012:
                owner.notifyResult(1012, "系统超时", true, 3, null);
                break;
        }
        // This flag is set even when the stage matched none of the cases, so any other stage only
        // gets the flag.
        owner.skipNext = true;
    }
}
