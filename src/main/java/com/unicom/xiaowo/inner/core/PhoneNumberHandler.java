/*
 * Handles the HTTP reply to a phone number request on the given Looper. Success needs a JSON body
 * with a one_key_reg object that has an empty err_cd and an 11-character user_acct. That number is
 * stored and cached with its decrypted form, the order and server caches are reset, and checkOrder
 * runs. Every other outcome falls back to FlowService.queryPhoneNumber with
 * owner.provinceCallback: a missing object, an error code, a blank or wrong-length account,
 * malformed JSON or an HTTP failure.
 */
package com.unicom.xiaowo.inner.core;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.http.ResultHandler;
import com.unicom.xiaowo.inner.ipflow.parse.FlowService;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneNumberHandler extends ResultHandler {
    private final IpFlowController owner;

    PhoneNumberHandler(IpFlowController controller, Looper looper) {
        super(looper);
        this.owner = controller;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        try {
            // optJSONObject gives null when one_key_reg is absent or is not an object, and the
            // check below routes that to the fallback. A body that is not JSON at all throws here
            // and reaches the catch.
            JSONObject jsonObject = new JSONObject(body).optJSONObject("one_key_reg");

            // optString returns an empty string for a missing err_cd, so a reply without that key
            // counts as success.
            if (jsonObject != null && TextUtils.isEmpty(jsonObject.optString("err_cd"))) {

                // getString throws if user_acct is missing, which also ends in the catch and the
                // fallback.
                final String userAcct = jsonObject.getString("user_acct");
                if (TextUtils.isEmpty(userAcct)) {
                    FlowService.queryPhoneNumber(owner.context, owner.provinceCallback);
                } else {
                    owner.phoneNumber = jsonObject.getString("user_acct");
                    WoLogger.debug("PhoneNumber:" + owner.phoneNumber);
                    // Only the length is checked: exactly 11 characters is accepted, while a 10-
                    // or 12-character account goes to the fallback. owner.phoneNumber keeps the
                    // rejected value while the fallback runs.
                    if (owner.phoneNumber.length() != 11) {
                        FlowService.queryPhoneNumber(owner.context, owner.provinceCallback);
                    } else {
                        owner.notifyResult(9998, "获取手机号码成功，并缓存手机号码：" + owner.phoneNumber, false, -1, null);

                        owner.cache.setPhoneNumber(owner.phoneNumber);
                        owner.cache.setDecryptedNumber(owner.decrypt(owner.context, owner.phoneNumber));
                        owner.cache.setOrderInfo("");
                        owner.cache.setOrderTime(0);
                        owner.cache.setServerInfo("");
                        owner.cache.setServerInfoTime(0);
                        owner.checkOrder();
                    }
                }
            } else {
                FlowService.queryPhoneNumber(owner.context, owner.provinceCallback);
            }
        } catch (JSONException e) {
            Log.e("IpFlowSys", "getPhoneNumber catch JSONException e:" + e.getMessage());
            FlowService.queryPhoneNumber(owner.context, owner.provinceCallback);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        FlowService.queryPhoneNumber(owner.context, owner.provinceCallback);
    }
}
