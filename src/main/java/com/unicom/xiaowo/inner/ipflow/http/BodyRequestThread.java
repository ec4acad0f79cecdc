/*
 * Runs one raw-body request on its own thread and reports the outcome to the callback; any
 * exception, including a failed connection, goes to onError instead.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

class BodyRequestThread extends Thread {

    final String url;
    final String params;
    final String method;
    final HttpCallback callback;
    final HttpRequester owner;

    BodyRequestThread(HttpRequester owner, final String url, final String params, final String method, final HttpCallback callback) {
        this.owner = owner;
        this.url = url;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            InputStream input = owner.client.openConnection(url, params, method, "", 0);
            // The input may be null, because openConnection returns null for a non-GET response
            // whose status is not 200.
            callback.onResponse(input);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
