/*
 * Runs a login and parses the body as a LoginResult. On OK(), the returned user record receives
 * the credentials remembered by login and has its type set from types. It is then passed to
 * UserManager, and onLoginSuccess fires. A server error or parse failure goes to
 * onLoginError(String), which toasts; a transport failure goes to onLoginError(int), which does
 * nothing unless overridden.
 */
package com.teldeto.xiaovo.ui.mode_login_register.http_action;

import com.google.gson.Gson;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.util.ToastUtil;

public abstract class UserLoginHttpAction extends BaseHttpAction {

    public void login(String username, String password) {
        this.username = username;
        this.password = password;
        GN100Api.login(username, password, handler);
    }

    @Override
    public void onSuccess(String response) {
        try {
            Gson gson = new Gson();
            LoginResult _Result = gson.fromJson(response, LoginResult.class);
            if (_Result.OK()) {
                // 登陆成功
                _Result.result.username = this.username;
                _Result.result.password = this.password;
                _Result.result.setType(_Result.result.types);
                UserManager.getInstance().login(_Result.result);
                onLoginSuccess(_Result);
            } else {
                // 登陆失败
                onLoginError(_Result.errMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoginError(context.getResources().getString(R.string.parser_error));
        }
    }

    protected abstract void onLoginSuccess(LoginResult loginResult);

    public void onLoginError(String errMsg) {
        ToastUtil.showFailure(errMsg);
    }

    public void onLoginError(int errorCode) {
    }

    @Override
    public void onFailure(int statusCode) {
        onLoginError(statusCode);
    }

    protected String username;
    protected String password;
}
