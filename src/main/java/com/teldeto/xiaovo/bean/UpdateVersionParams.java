/*
 * Signed request carrying the version code that TDevice reports.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.TDevice;

public class UpdateVersionParams extends BaseParams {
    public Params params;
    public String key;

    public UpdateVersionParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();

        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));

        return gson.toJson(this);
    }


    public static class Params {
        /**
         * The version is read once here, at construction, so each new Params reflects the running
         * build.
         */
        public Params() {
            this.version = TDevice.getVersionCode();
        }

        public int version;
    }

}
