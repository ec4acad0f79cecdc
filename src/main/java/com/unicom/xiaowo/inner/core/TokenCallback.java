/*
 * Handles server info results. Code 0 with non-empty JSON data does the following: it caches the
 * raw JSON as the server URL list, builds primary and secondary host:port addresses from two
 * StreamUtil.extractFields reads, and stamps the auth time. If autoEnabled is false, it also
 * clears stopped and switches to mode 0. Empty data or any parse failure calls retryLater with
 * 1018, codes 5, 8 and 9999 call retryLater with 1013, and other codes are ignored.
 */
package com.unicom.xiaowo.inner.core;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.callback.ServerInfoListener;
import com.unicom.xiaowo.inner.ipflow.response.DataResult;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import org.json.JSONObject;

class TokenCallback implements ServerInfoListener {
    private final IpFlowController owner;
    private final SdkResult result;

    TokenCallback(IpFlowController controller, SdkResult result) {
        this.owner = controller;
        this.result = result;
    }

    @Override
    public void onResult(int resCode, DataResult dataResult) {
        switch (resCode) {
            case 0:
                try {
                    if (dataResult != null && !TextUtils.isEmpty(dataResult.getData())) {
                        JSONObject jsonObject = new JSONObject(dataResult.getData());
                        owner.cache.setSrvUrlList(jsonObject.toString());
                        String[] strArray = StreamUtil.extractFields(jsonObject.toString(), 1, 1);
                        String[] strArray2 = StreamUtil.extractFields(jsonObject.toString(), 2, 1);
                        // Each array needs at least two elements: element 0 is joined to element 1
                        // with a colon, so {"h","80"} gives "h:80". A shorter array throws, and
                        // the catch below handles it.
                        owner.cache.setPrimaryAddress(strArray[0] + ":" + strArray[1]);
                        owner.cache.setSecondaryAddress(strArray2[0] + ":" + strArray2[1]);
                        owner.cache.setAuthTime(System.currentTimeMillis());
                        if (!owner.autoEnabled) {
                            owner.stopped = false;
                            owner.switchMode(owner.context, 0, result);
                        }
                        // This break skips the retryLater below, which is reached only when the
                        // data is null or empty.
                        break;
                    }
                    owner.retryLater(result, 1018, "免流鉴权异常");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.retryLater(result, 1018, "免流鉴权异常");
                    break;
                }
            case 5:
            case 8:
            case 9999:
                owner.retryLater(result, 1013, "网络连接错误");
        }
    }
}
