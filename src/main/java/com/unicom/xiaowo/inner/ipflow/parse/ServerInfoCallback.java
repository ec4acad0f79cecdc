/*
 * Passes the server-info response to a ServerInfoListener as a code and a DataResult. The response
 * is parsed with the key captured when the request was built. A missing stream and any transport
 * error report 8 with no result, while an empty or unparsable body reports 1.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.callback.ServerInfoListener;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.response.DataResult;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

final class ServerInfoCallback implements HttpCallback {

    final ServerInfoListener listener;
    /**
     * Holds the encrypt key that queryServerInfo read at request time, so a later swap of the
     * shared config does not change how this response is parsed.
     */
    final String providerId;

    ServerInfoCallback(ServerInfoListener ls, String prov) {
        listener = ls;
        providerId = prov;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        if (inputStream != null) {
            String result = StreamUtil.readString(inputStream);
            if (!result.equals("")) {
                DataResult object = ResponseParser.parseDataResult(result, providerId);
                if (object != null) {
                    // On success the code comes from the parsed result itself, not from this
                    // class.
                    listener.onResult(object.getCode(), object);
                } else {
                    listener.onResult(1, null);
                }
            } else {
                listener.onResult(1, null);
            }
        } else {
            WoLogger.debug("get server info response FAILED");
            listener.onResult(8, null);
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        listener.onResult(8, null);
        WoLogger.error("get server info response on error");
    }
}
