package com.unicom.xiaowo.inner.ipflow.config;

import android.os.Build;

public class ServerConfig {

    /**
     * System property, read at run time: the base URL ("http://127.0.0.1:8080/") of one server that
     * stands for the gateway, the province rules, the log server and the ShieldServer pages. Unset,
     * the product hosts are called.
     */
    public static final String SERVER_PROPERTY = "xiaowo.server";

    /**
     * Read once, when the class loads.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;

    // The proxy server the gateway gives: its host, the tunnel port and the http proxy port.
    public static String host = "";
    /**
     * port1 is the tunnel port and port2 the http proxy port; all three stay empty strings until
     * assigned.
     */
    public static String port1 = "";
    public static String port2 = "";

    public static String server() {
        // null when the property is unset; it is read on every call, so it may be set after the
        // class loads.
        return System.getProperty(SERVER_PROPERTY);
    }
}
