/*
 * Hands the province forbid list to a ProvinceCallback as the JSON text of the response's data
 * array. Success is a resultcode of "0", not the "0000" rescode used by the proxy responses. Every
 * other outcome gives an empty string: a different code, a missing key, a non-array data value, a
 * parse error or a transport error.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ProvinceForbidCallback implements HttpCallback {

    final ProvinceCallback listener;

    ProvinceForbidCallback(ProvinceCallback ls) {
        listener = ls;
    }

    @Override
    public void onResponse(InputStream inputStream) {

        try {
            if (inputStream != null) {
                String result = StreamUtil.readString(inputStream);
                if (!result.equals("")) {
                    JSONObject object = new JSONObject(result);
                    // getString throws when resultcode is absent, so such bodies end in the catch
                    // with "".
                    if (object.getString("resultcode").equals("0")) {
                        // getJSONArray throws if data is missing or is not an array, which also
                        // ends in the catch.
                        JSONArray array = object.getJSONArray("data");
                        listener.onResult(array.toString());
                    } else {
                        //失败
                        listener.onResult("");
                    }
                } else {
                    listener.onResult("");
                    WoLogger.debug("getProvince response FAILED");
                }
            } else {
                listener.onResult("");
                WoLogger.debug("getProvince response FAILED");
            }
        } catch (JSONException e) {
            listener.onResult("");
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        listener.onResult("");
        WoLogger.error("get province response on error");
    }
}
