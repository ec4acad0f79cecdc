/*
 * A timeout action that reports 1012 to owner.listener only when the stage is 1012, and always
 * sets skipNext afterwards.
 */
package com.unicom.xiaowo.inner.core;

class TimeoutTask implements Runnable {
    private final IpFlowController owner;

    TimeoutTask(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        switch (owner.stage) {
            case 1012:
                owner.notifyResult(1012, "系统超时", true, 3, owner.listener);
                break;
        }
        owner.skipNext = true;
    }
}
