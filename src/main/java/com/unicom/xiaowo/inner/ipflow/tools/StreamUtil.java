package com.unicom.xiaowo.inner.ipflow.tools;

import com.unicom.xiaowo.inner.ipflow.parse.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class StreamUtil {

    /**
     * The whole stream as UTF-8 text, closed afterwards; "" when reading fails.
     */
    public static String readString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            // Decoded as UTF-8 whatever the sender used; malformed bytes become replacement
            // characters rather than an error.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Host and port of the srvList entry that ResponseParser.findServiceInfo picks for the protocol
     * (1 tcp, 2 http) and proxy mode; an empty array when the data has no srvList.
     */
    public static String[] extractFields(String data, int protocol, int mode) {
        JSONObject server = ResponseParser.findServiceInfo(data, protocol, mode);
        if (server == null) {
            return new String[0];
        }
        // optString gives "" for a missing ip or port, so a found server always yields exactly two
        // entries.
        return new String[]{server.optString("ip"), server.optString("port")};
    }
}
