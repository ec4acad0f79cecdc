/*
 * Signed request for interest classifications; toJson sets key to a double MD5 of the params JSON,
 * time and a salt, then serializes.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class IterestClassifiParams extends BaseParams {

    public Params params;
    public String key;

    public IterestClassifiParams() {

    }

    public IterestClassifiParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        String json = gson.toJson(params) + time + "YOUR_SIGN_SALT";
        json = CommonUtil.md5(json);
        key = CommonUtil.md5(json);
        return gson.toJson(this);
    }

    /**
     * Each constructor sets at most one field. With the string form, orgId stays 0 and is still
     * sent. With the int form, all stays null and Gson omits it by default.
     */
    public static class Params {
        public int orgId;
        public String all;

        public Params() {

        }

        public Params(String all) {
            this.all = all;
        }

        public Params(int orgId) {
            this.orgId = orgId;
        }
    }
}
