/*
 * Gives callers three ways to start an HTTP call: an Apache entity POST that reports through a
 * ResultHandler, a header/body parameter request, and a raw-body request, the last two reporting
 * through an HttpCallback. Each call starts a new thread that reaches back into the client field,
 * and each method returns at once.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.content.Context;

import org.apache.http.HttpEntity;

public class HttpRequester {

    NetworkClient client;

    public HttpRequester(NetworkClient cl) {
        client = cl;
    }

    /**
     * The token is passed through to NetworkClient.post, which picks timeouts by the path the first
     * time the shared client is built.
     */
    public void postEntity(final Context context, final String path, final String token, final HttpEntity entity, final ResultHandler handler) {
        new EntityPostThread(this, context, path, token, entity, handler).start();
    }

    public void sendWithParams(final String url, final String method, final RequestParams header,
                               final RequestParams body, final HttpCallback callback) {
        new ParamsRequestThread(this, url, header, body, method, callback).start();
    }

    /**
     * Passes its arguments straight to sendWithParams in the same order.
     */
    public void request(String url, String method, RequestParams header, RequestParams body, HttpCallback callback) {
        sendWithParams(url, method, header, body, callback);
    }

    public void sendWithBody(final String url, final String method, final String params, final HttpCallback callback) {
        new BodyRequestThread(this, url, params, method, callback).start();
    }

}
