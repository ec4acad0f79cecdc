/*
 * Signed request for home navigation. Params holds only a fixed string, so the key, a double MD5
 * of that JSON, the inherited time and a salt, varies only with time.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class HomeNavigationParams extends BaseParams {

    public Params params;
    public String key;

    public HomeNavigationParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        String json = gson.toJson(params) + time + "YOUR_SIGN_SALT";
        json = CommonUtil.md5(json);

        key = CommonUtil.md5(json);
        return gson.toJson(this);
    }

    public static class Params {

        public String xiaoWoValue = "wocao!!!";
    }
}
