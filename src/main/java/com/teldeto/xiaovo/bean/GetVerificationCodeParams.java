/*
 * Signed request for a verification code sent to a mobile number. toJson runs the params JSON, the
 * inherited time and a fixed salt through MD5 twice to get key. It then serializes the whole
 * object, including key, params and inherited fields.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class GetVerificationCodeParams extends BaseParams {

    public Params params;
    public String key;


    public GetVerificationCodeParams(Params params) {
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

        public String mobile;
        public String type;


        public Params(String mobile, String type) {
            this.mobile = mobile;
            this.type = type;
        }
    }
}
