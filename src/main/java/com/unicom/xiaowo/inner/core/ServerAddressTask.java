/*
 * Pings the host part of the cached server address and passes the callback on to
 * NetworkClient.ping.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.http.NetworkClient;

class ServerAddressTask implements Runnable {
    private final IpFlowController owner;
    private final ProvinceCallback callback;

    ServerAddressTask(IpFlowController controller, ProvinceCallback callback) {
        this.owner = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        // split(":")[0] keeps the text before the first colon, so "example:8080" gives "example";
        // an address with no colon is used whole.
        NetworkClient.ping(owner.cache.getServerAddress().split(":")[0], callback);
    }
}
