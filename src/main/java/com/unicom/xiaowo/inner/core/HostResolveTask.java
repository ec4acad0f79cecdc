/*
 * A Runnable that resolves ServerConfig.host by DNS and hands the textual IP address to the
 * callback.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;

import java.net.InetAddress;
import java.net.UnknownHostException;

class HostResolveTask implements Runnable {
    private final IpFlowController owner;
    private final ProvinceCallback callback;

    HostResolveTask(IpFlowController controller, ProvinceCallback callback) {
        this.owner = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The address starts empty, so a failed lookup still invokes the callback, with an empty
        // string instead of an address.
        String address = "";
        InetAddress inetAddress = null;
        try {
            // This lookup may block on the network, so run() belongs off the UI thread.
            inetAddress = InetAddress.getByName(ServerConfig.host);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        if (inetAddress != null) {
            address = inetAddress.getHostAddress();
        }

        callback.onResult(address);
    }
}
