/*
 * Runs one header/body parameter request on its own thread. The client serializes both parts into
 * a JSON body and sends it with the given method. The response stream, or null for a non-GET call
 * whose status is not 200, goes to onResponse, and any exception goes to onError.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

class ParamsRequestThread extends Thread {

    final String url;
    final RequestParams header;
    final RequestParams body;
    final String method;
    final HttpCallback callback;
    final HttpRequester owner;

    ParamsRequestThread(HttpRequester owner, final String url, final RequestParams header,
                        final RequestParams body, final String method, final HttpCallback callback) {
        this.owner = owner;
        this.url = url;
        this.header = header;
        this.body = body;
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            InputStream input = owner.client.openStream(url, header, body, method, "", 0);
            callback.onResponse(input);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
