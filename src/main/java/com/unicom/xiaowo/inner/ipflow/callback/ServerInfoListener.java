/*
 * Callback receiving a server-info return code and its DataResult reply.
 */
package com.unicom.xiaowo.inner.ipflow.callback;

import com.unicom.xiaowo.inner.ipflow.response.DataResult;

public interface ServerInfoListener {

    void onResult(int retCode, DataResult result);

}
