/*
 * Handles the region response for an SdkResult listener. On a "0000" rescode it stores
 * data.province in the shared FlowService config and reports code 0 with the body, its rescode
 * rewritten to the number 0. Other rescodes become 1014 with a fixed busy message, and empty or
 * missing bodies and parse errors become 9999. A transport error becomes 1013 with plain text. The
 * listener may be null, so every call to it is guarded, and the province is saved even then.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class RegionInfoCallback implements HttpCallback {

    final SdkResult listener;

    RegionInfoCallback(SdkResult ls) {
        listener = ls;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        try {
            if (inputStream != null) {
                String result = StreamUtil.readString(inputStream);
                if (!result.equals("")) {
                    JSONObject object = new JSONObject(result);
                    // getString throws when rescode is absent, which sends the body to the catch
                    // and reports 9999.
                    if (object.getString("rescode").equals("0000")) {
                        object.put("rescode", 0);
                        // A missing data object or province key throws after rescode was already
                        // rewritten, so the outcome is 9999 and nothing is stored.
                        JSONObject dataObject = object.getJSONObject("data");
                        String province = dataObject.getString("province");
                        // The province is stored before the listener runs, so a listener that
                        // reads the config already sees it. This needs FlowService.config to have
                        // been set by queryRegionInfo.
                        FlowService.config.setProvince(province);
                        if (listener != null) {
                            listener.onResult(0, object.toString());
                        }
                    } else {
                        //失败
                        object.put("rescode", 1014);
                        //失败结果描述
                        object.put("resmsg", "系统繁忙，请稍后再试");
                        if (listener != null) {
                            listener.onResult(1014, object.toString());
                        }
                    }
                } else {
                    JSONObject object = new JSONObject();
                    object.put("rescode", 9999);
                    object.put("resmsg", "系统异常");
                    if (listener != null) {
                        listener.onResult(9999, object.toString());
                    }
                    WoLogger.debug("getProvince response FAILED");
                }
            } else {
                JSONObject object = new JSONObject();
                object.put("rescode", 9999);
                object.put("resmsg", "系统异常");
                if (listener != null) {
                    listener.onResult(9999, object.toString());
                }
                WoLogger.debug("getProvince response FAILED");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                // The fallback JSON is a literal because building it with JSONObject inside this
                // catch could throw again.
                listener.onResult(9999, "{\"rescode\":9999,\"resmsg\":\"系统异常\"}");
            }
            WoLogger.debug("getProvince response FAILED");
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        if (listener != null) {
            // Unlike the response paths, a transport error passes plain text rather than JSON.
            listener.onResult(1013, "网络连接错误");
        }
        WoLogger.error("get province response on error");
    }
}
