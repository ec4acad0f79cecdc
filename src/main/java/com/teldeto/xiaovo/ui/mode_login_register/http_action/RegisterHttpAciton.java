/*
 * Submits a registration request and parses the body as a Result. Code 0 calls onRegisterSuccess;
 * any other code toasts errMsg with no further callback.
 */
package com.teldeto.xiaovo.ui.mode_login_register.http_action;

import com.google.gson.Gson;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.ToastUtil;

public abstract class RegisterHttpAciton extends BaseHttpAction {

    public void register(String loginName, String verifyCode, String password, String userName) {
        // The login name is sent as given, without the +86 prefix the SMS actions add, together
        // with a fixed "1" argument.
        GN100Api.registerUser(loginName, verifyCode, password, userName, "1", handler);
    }

    @Override
    public void onSuccess(String response) {
        try {
            Gson gson = new Gson();
            Result _Result = gson.fromJson(response, Result.class);
            // Success is tested by comparing code with 0 directly rather than through OK().
            if (_Result.code == 0) {
                onRegisterSuccess();
            } else {
                ToastUtil.showFailure(_Result.errMsg);
            }
        } catch (Exception e) {
            ToastUtil.showFailure(context.getResources().getString(R.string.parser_error));
        }
    }

    @Override
    public void onFailure(int statusCode) {
    }

    /**
     * 注册成功之后的处理
     */
    public abstract void onRegisterSuccess();
}
