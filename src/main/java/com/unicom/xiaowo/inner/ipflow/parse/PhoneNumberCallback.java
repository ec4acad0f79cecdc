/*
 * Pulls the phone number out of the network-info response and passes it to a ProvinceCallback.
 * Each path, whether a response or an error, ends in one listener call with either the number or
 * an empty string. An empty string is the only failure signal the listener gets, and the cause is
 * only logged.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneNumberCallback implements HttpCallback {

    final ProvinceCallback listener;

    PhoneNumberCallback(ProvinceCallback ls) {
        listener = ls;
    }

    @Override
    public void onResponse(InputStream inputStream) {
        if (inputStream != null) {
            String result = StreamUtil.readString(inputStream);
            if (!result.equals("")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws when rescode is absent, so such a body lands in the catch
                    // and yields "".
                    if (object.getString("rescode").equals("0000")) {
                        // data is read as text and parsed again as its own JSON object before
                        // phone is taken from it. A missing data or phone key throws and ends in
                        // the catch with "".
                        String data = object.getString("data");
                        JSONObject dataObject = new JSONObject(data);
                        String phoneNumber = dataObject.getString("phone");
                        listener.onResult(phoneNumber);
                    } else {
                        //失败
                        listener.onResult("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResult("");
                    WoLogger.debug("get phone number response FAILED");
                }
            } else {
                listener.onResult("");
                WoLogger.debug("get phone number response FAILED");
            }
        } else {
            listener.onResult("");
            WoLogger.debug("get phone number response FAILED");
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        listener.onResult("");
        WoLogger.error("get phone number by net info response on error");
    }
}
