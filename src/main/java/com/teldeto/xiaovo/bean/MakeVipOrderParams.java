/*
 * Signed request to create an order for an object, with an optional code pair. toJson writes key
 * as a double MD5 of the params JSON, time and a salt, then serializes the whole object.
 */
package com.teldeto.xiaovo.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class MakeVipOrderParams extends BaseParams {

    public String key;
    public Params params;

    public MakeVipOrderParams(Params params) {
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

        public String objectId;

        public String ext;

        public String userId;

        public String objectType;

        public String code;
        public String codeId;


        public Params(String objectId, String ext, String userId, String objectType) {
            this.objectId = objectId;
            this.ext = ext;
            this.userId = userId;
            this.objectType = objectType;
        }

        public Params(String objectId, String ext, String userId, String objectType, String code, String codeId) {
            this.objectId = objectId;
            this.ext = ext;
            this.userId = userId;
            this.objectType = objectType;
            // Code and codeId are kept only as a pair. If either is null or empty, both stay null
            // and Gson leaves them out, so the signed JSON matches the four-argument form. For
            // example, code "A" with codeId "" sends neither.
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(codeId)) {

                this.code = code;
                this.codeId = codeId;
            }
        }
    }
}
