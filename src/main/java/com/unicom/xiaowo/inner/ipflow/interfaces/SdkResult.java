/*
 * Callback reporting an integer result code together with a text message.
 */
package com.unicom.xiaowo.inner.ipflow.interfaces;

public interface SdkResult {

    void onResult(int resultCode, String message);

}
