/*
 * Maps the flow-info response to one listener call of (code, hasData, response). The code is 0
 * whenever the body parses, and hasData is true only when the parsed response carries data. Every
 * failure, including a transport error, collapses to (1, false, null).
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.callback.ResultListener;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.response.ServerResponse;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

final class FlowInfoCallback implements HttpCallback {

    final ResultListener listener;

    FlowInfoCallback(ResultListener ls) {
        listener = ls;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        if (inputStream != null) {
            String result = StreamUtil.readString(inputStream);
            if (!result.equals("")) {

                ServerResponse object = ResponseParser.parseStatus(result);
                if (object != null) {
                    // A parsed response with null data still counts as code 0, so callers must
                    // check the flag and not only the code.
                    if (object.getData() != null) {
                        listener.onResult(0, true, object);
                    } else {
                        listener.onResult(0, false, object);
                    }
                } else {
                    listener.onResult(1, false, null);
                }
            } else {
                listener.onResult(1, false, null);
            }

        } else {
            listener.onResult(1, false, null);
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        listener.onResult(1, false, null);
        WoLogger.error("get user flow info response on error");
    }
}
