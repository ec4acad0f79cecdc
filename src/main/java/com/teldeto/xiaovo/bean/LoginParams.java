/*
 * Signed login request. toJson derives key as a double MD5 of the params JSON, time and a salt.
 * Before serializing, it clears the inherited token to an empty string, so a login never sends an
 * earlier token.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class LoginParams extends BaseParams {

    public Params params;
    public String key;

    public LoginParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        String json = gson.toJson(params) + time + "YOUR_SIGN_SALT";
        json = CommonUtil.md5(json);

        key = CommonUtil.md5(json);
        token = "";
        return gson.toJson(this);
    }

    public static class Params {

        public String name;
        public String password;
        /**
         * The only constructor always assigns streamInfo, so this default is always replaced, even
         * by null.
         */
        public String streamInfo = "no";

        public Params(String name, String password, String streamInfo) {
            this.name = name;
            this.password = password;
            this.streamInfo = streamInfo;
        }
    }
}
