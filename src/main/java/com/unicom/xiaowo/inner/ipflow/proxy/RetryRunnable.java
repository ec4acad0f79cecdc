package com.unicom.xiaowo.inner.ipflow.proxy;

/**
 * Checks the token again after a failed renewal.
 */
final class RetryRunnable implements Runnable {

    @Override
    public void run() {
        // Holds no state; every run repeats ProxyManager's expiry check from the start.
        ProxyManager.checkTokenExpiry();
    }

}
