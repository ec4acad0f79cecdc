/*
 * Requests an SMS verification code for a +86 number and sorts the parsed Result into three
 * outcomes. OK() shows a success toast and then calls onSendSuccess. Code 2009 with a non-empty
 * errMsg calls onCodeAlreadySent without any toast. Anything else toasts errMsg and calls
 * onSendFailed, which a transport failure also reaches.
 */
package com.teldeto.xiaovo.ui.mode_login_register.http_action;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.ToastUtil;

public abstract class GetSmsCodeHttpAction extends BaseHttpAction {

    public void sendSmsCode(String phone, String time) {
        this.phone = phone;
        GN100Api.getVerificationCode("+86" + phone, time, handler);
    }

    @Override
    public void onSuccess(String response) {
        try {
            Gson gson = new Gson();
            Result _Result = gson.fromJson(response, Result.class);
            if (_Result.OK()) {
                ToastUtil.showSuccess(context.getString(R.string.tip_send_verification_code_success));
                onSendSuccess();
            } else if (alreadySentCode == _Result.code && !TextUtils.isEmpty(_Result.errMsg)) {
                onCodeAlreadySent();
            } else {
                ToastUtil.showFailure(_Result.errMsg);
                onSendFailed();
            }
        } catch (Exception e) {
            ToastUtil.showFailure(context.getResources().getString(R.string.parser_error));
        }
    }

    @Override
    public void onFailure(int statusCode) {
        onSendFailed();
    }

    public void onSendSuccess() {
    }

    public void onCodeAlreadySent() {
    }

    public abstract void onSendFailed();

    private String phone;
    private final int alreadySentCode = 2009;
}
