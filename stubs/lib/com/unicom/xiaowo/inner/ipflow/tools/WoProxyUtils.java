// Stand-in for the free-flow SDK's native tunnel (WoProxyUtils, a JNI library not in this repository):
// it keeps the connection info and, on start, checks that the tunnel server takes a TCP connection.
package com.unicom.xiaowo.inner.ipflow.tools;

import java.net.InetSocketAddress;
import java.net.Socket;

public class WoProxyUtils {

    private static int debugMode;
    private static String host;
    private static int port;
    private static Socket socket;

    public void setDebugMode(int mode) {
        debugMode = mode;
    }

    public void setConnInfo(String host, int port, String user, String phone, String pid, String appId,
                            String sign, String timeStamp, String nonce) {
        WoProxyUtils.host = host;
        WoProxyUtils.port = port;
    }

    /**
     * 0 when the tunnel server answers, -1 otherwise.
     */
    public synchronized int start() {
        close();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            return 0;
        } catch (Exception e) {
            socket = null;
            return -1;
        }
    }

    public synchronized int close() {
        try {
            if (socket != null) {
                socket.close();
            }
            socket = null;
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
