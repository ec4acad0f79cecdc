/*
 * Callback that hands a single string result back to its caller.
 */
package com.unicom.xiaowo.inner.ipflow.interfaces;

public interface ProvinceCallback {

    void onResult(String result);

}
