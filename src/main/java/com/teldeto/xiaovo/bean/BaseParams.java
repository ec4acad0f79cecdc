/*
 * Request objects inherit a creation time in whole seconds and the stored token, both captured
 * when the object is built.
 */
package com.teldeto.xiaovo.bean;

import com.teldeto.xiaovo.AppContext;

/**
 * 请求参数的公共部分：请求时间（签名时用到）和登录令牌。子类带上自己的 params 和 key。
 */
public class BaseParams extends ProtocalObj {

    public long time = System.currentTimeMillis() / 1000;

    public String token = AppContext.getInstance2().getConfig(User.USER_TOKEN);
}
