/*
 * Each timer tick resets the retry budget, then runs the token check once config exists.
 */
package com.unicom.xiaowo.inner.ipflow.proxy;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

    @Override
    public void run() {
        ProxyManager.retryCount = 0;
        if (ProxyManager.config != null) {
            ProxyManager.checkTokenExpiry();
        }
    }

}
