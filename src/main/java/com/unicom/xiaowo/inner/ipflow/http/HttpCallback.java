/*
 * Callback for an HTTP request: the response body stream, or its failure.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

public interface HttpCallback {

    void onResponse(InputStream inputStream);

    void onError(Exception e);

}
