/*
 * Signed home-page request; toJson sets key to a double MD5 of the params JSON, the inherited time
 * and a fixed salt before serializing everything.
 */
package com.teldeto.xiaovo.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.CommonUtil;

public class HomeParams extends BaseParams {

    public Params params;
    public String key;

    public HomeParams(Params params) {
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

        public String thirdId;
        public String userId;

        /**
         * Both values are fixed when Params is built. A null or empty thirdId becomes an empty
         * string. userId is the uid as text when logged in and empty otherwise, so a later login
         * does not change an existing instance.
         */
        public Params(String thirdId) {

            this.thirdId = thirdId == null || TextUtils.isEmpty(thirdId) ? "" : thirdId;
            this.userId = UserManager.getInstance().isLoggedIn() ? "" + UserManager.getInstance().getUid() : "";
        }

    }
}
