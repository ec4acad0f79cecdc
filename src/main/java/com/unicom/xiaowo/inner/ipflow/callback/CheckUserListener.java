/*
 * Callback receiving a user-check return code and its ApiResult reply.
 */
package com.unicom.xiaowo.inner.ipflow.callback;

import com.unicom.xiaowo.inner.ipflow.response.ApiResult;

public interface CheckUserListener {

    void onResult(int retCode, ApiResult result);

}
