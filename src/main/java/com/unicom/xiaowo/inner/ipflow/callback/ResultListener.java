/*
 * Callback that receives a request's return code, success flag and response object.
 */
package com.unicom.xiaowo.inner.ipflow.callback;

public interface ResultListener {

    /**
     * @param isSucc 是否成功
     */
    void onResult(int retCode, boolean isSucc, Object response);

}
