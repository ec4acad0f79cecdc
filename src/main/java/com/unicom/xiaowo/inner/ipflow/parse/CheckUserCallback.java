/*
 * Turns the HTTP outcome of the user check into one result code for a CheckUserListener, plus a
 * parsed result when one is available. The body is read as text and then parsed and decrypted with
 * the encrypt key of the shared FlowService config. A FlowService call must therefore have set
 * that config before the response arrives.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.response.ApiResult;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;
import java.net.SocketTimeoutException;

final class CheckUserCallback implements HttpCallback {

    final CheckUserListener listener;

    CheckUserCallback(CheckUserListener ls) {
        listener = ls;
    }

    @Override
    public void onResponse(InputStream inputStream) {

        if (inputStream != null) {
            String result = StreamUtil.readString(inputStream);
            // An empty body and a body the parser cannot turn into a result both report code 1
            // with no result.
            if (!result.equals("")) {

                ApiResult object = ResponseParser.parseResult(result, FlowService.config.getEncryptKey());

                if (object != null) {
                    listener.onResult(object.getCode(), object);
                } else {
                    listener.onResult(1, null);
                }

            } else {
                listener.onResult(1, null);
            }
        } else {
            WoLogger.debug("check user response FAILED");
            // A missing stream is kept apart from a bad body: it reports 8 rather than 1.
            listener.onResult(8, null);
        }

    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        // Timeouts get their own code 5, and every other failure reports 8.
        if(e instanceof SocketTimeoutException){
            listener.onResult(5, null);
        }else{
            listener.onResult(8, null);
            WoLogger.error("check user response on error");
        }
    }
}
