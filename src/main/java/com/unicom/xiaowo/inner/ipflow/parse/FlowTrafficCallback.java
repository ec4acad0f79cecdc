/*
 * Converts the traffic query response into a code and JSON text for an SdkResult listener. A
 * "0000" rescode is rewritten to the number 0 and the body is passed on. Any other rescode is
 * replaced by 1014 with a fixed busy message. An empty or missing body yields a built object with
 * code 9999, and so does any JSON parse error.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class FlowTrafficCallback implements HttpCallback {

    final SdkResult listener;

    FlowTrafficCallback(SdkResult ls) {
        listener = ls;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        try {
            if (inputStream != null) {
                String result = StreamUtil.readString(inputStream);
                if (!result.equals("")) {
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when rescode is absent, so such a body ends
                    // in the catch and reports 9999.
                    if (object.getString("rescode").equals("0000")){
                        // The string "0000" is replaced by the integer 0, so the listener sees
                        // rescode 0 both in the JSON and as the code argument.
                        object.put("rescode", 0);
                        listener.onResult(0, object.toString());

                    } else {
                        //失败
                        object.put("rescode", 1014);
                        //失败结果描述
                        object.put("resmsg", "系统繁忙，请稍后再试");
                        listener.onResult(1014, object.toString());
                    }
                } else {
                    JSONObject object = new JSONObject();
                    object.put("rescode", 9999);
                    object.put("resmsg", "系统异常");
                    listener.onResult(9999, object.toString());
                    WoLogger.debug("getProvince response FAILED");
                }


            } else {
                JSONObject object = new JSONObject();
                object.put("rescode", 9999);
                object.put("resmsg", "系统异常");
                listener.onResult(9999, object.toString());
                WoLogger.debug("getProvince response FAILED");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback JSON is written as a literal because building it with JSONObject could
            // itself throw here.
            listener.onResult(9999, "{\"rescode\":9999,\"resmsg\":\"系统异常\"}");
        }

    }

    @Override
    public void onError(Exception e) {
        WoLogger.error("get user flow traffic response on error with :" + (e== null? "" :e.getMessage()));
        // A transport error reports 1013 with plain text rather than JSON, unlike every other path
        // in this class.
        listener.onResult(1013, "网络连接错误");
    }
}
