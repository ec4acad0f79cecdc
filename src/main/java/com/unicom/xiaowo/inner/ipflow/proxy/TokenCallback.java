/*
 * Handles the result of the token request from checkTokenExpiry: on success it stores the new
 * token and request time and refreshes the WebViews. Network-type failures or malformed data
 * schedule a delayed retry instead.
 */
package com.unicom.xiaowo.inner.ipflow.proxy;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.response.ApiResult;

import org.json.JSONObject;

final class TokenCallback implements CheckUserListener {

    @Override
    public void onResult(int callType, ApiResult apiResult) {
        // Type 0 with null or empty data does nothing at all; types 5, 8 and 9999 retry with error
        // 1013, and other types are ignored.
        switch (callType) {
            case 0:

                // A body lacking token or lastReqTime throws here, which becomes a retry with
                // error 1017.
                try {
                    if (apiResult != null && !TextUtils.isEmpty(apiResult.getData())) {
                        JSONObject jsonObject = new JSONObject(apiResult.getData());
                        ProxyManager.config.setToken(jsonObject.getString("token"));
                        ProxyManager.config.setLastReqTime(jsonObject.getLong("lastReqTime"));
                        // 刷新
                        ProxyManager.refreshAllUserAgents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProxyManager.scheduleRetry(null, 1017, "\u514d\u6d41\u9274\u6743\u5f02\u5e38");
                }
                break;
            case 5:
            case 8:
            case 9999:
                ProxyManager.scheduleRetry(null, 1013, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef");
                break;
            default:
                break;
        }
    }

}
