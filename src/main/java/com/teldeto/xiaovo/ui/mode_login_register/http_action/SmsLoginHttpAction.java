/*
 * Reuses the password-login response handling for SMS login: the phone and code fill the inherited
 * username and password fields, so a successful login stores them in those fields.
 */
package com.teldeto.xiaovo.ui.mode_login_register.http_action;

import com.teldeto.xiaovo.api.remote.GN100Api;

/**
 * 短信快速登录请求处理类
 */
public abstract class SmsLoginHttpAction extends UserLoginHttpAction {

    @Override
    public void login(String phone, String smsCode) {
        this.username = phone;
        this.password = smsCode;
        GN100Api.smsLogin(phone, smsCode, handler);
    }
}
