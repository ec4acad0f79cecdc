/*
 * Login response whose result is parsed into a User.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录返回类
 *
 */
public class LoginResult extends Result {
    @SerializedName("result")
    public User result;
}
