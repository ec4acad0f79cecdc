/*
 * Checks an SMS code for a phone number. verifySmsCode sends the number with a +86 prefix, plus
 * the code, through the shared handler, and the body is parsed as a Result. When OK() holds,
 * onSmsCodeVerified is called. A server rejection (after an errMsg toast) and a transport failure
 * both end in onLoadFailed, which does nothing unless overridden.
 */
package com.teldeto.xiaovo.ui.mode_login_register.http_action;

import com.google.gson.Gson;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.ToastUtil;

public abstract class CheckSmsCodeAction extends BaseHttpAction {

    public void verifySmsCode(String phone, String code) {
        this.phone = phone;
        this.code = code;
        GN100Api.checkVerify("+86" + phone, code, handler);
    }

    @Override
    public void onSuccess(String response) {
        try {
            Gson gson = new Gson();
            Result _Result = gson.fromJson(response, Result.class);
            if (_Result.OK()) {
                onSmsCodeVerified();
            } else {
                ToastUtil.showFailure(_Result.errMsg);
                onLoadFailed();
            }
        } catch (Exception e) {
            ToastUtil.showFailure(context.getResources().getString(R.string.parser_error));
        }
    }

    @Override
    public void onFailure(int statusCode) {
        onLoadFailed();
    }

    public void onLoadFailed() {
    }

    private String code;
    private String phone;

    public abstract void onSmsCodeVerified();
}
