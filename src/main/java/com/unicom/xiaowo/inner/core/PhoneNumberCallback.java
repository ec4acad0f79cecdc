/*
 * Receives a phone number from a lookup. An empty number reports 1003 and clears both cached
 * number fields. Otherwise the number is stored on the controller and cached along with its
 * decrypted form, the cached order and server info are cleared, and checkOrder starts the order
 * lookup.
 */
package com.unicom.xiaowo.inner.core;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;

class PhoneNumberCallback implements ProvinceCallback {
    private final IpFlowController owner;

    PhoneNumberCallback(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void onResult(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            owner.notifyResult(1003, "获取手机号码失败", true, 0, null);
            owner.cache.setDecryptedNumber("");
            owner.cache.setPhoneNumber("");
        } else {
            owner.phoneNumber = phoneNumber;
            owner.notifyResult(9998, "获取手机号码成功，并缓存手机号码：" + owner.phoneNumber, false, -1, null);
            owner.cache.setPhoneNumber(owner.phoneNumber);
            owner.cache.setDecryptedNumber(owner.decrypt(owner.context, owner.phoneNumber));
            // Order and server info are reset with zero timestamps, so values cached for an
            // earlier number do not carry over to this one.
            owner.cache.setOrderInfo("");
            owner.cache.setOrderTime(0L);
            owner.cache.setServerInfo("");
            owner.cache.setServerInfoTime(0L);
            owner.checkOrder();
        }
    }
}
