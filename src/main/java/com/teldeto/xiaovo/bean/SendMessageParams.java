/*
 * Signed request body for sending one message: toJson hashes params with the inherited time and a
 * salt into key, then serializes the whole object.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teldeto.xiaovo.util.CommonUtil;

public class SendMessageParams extends BaseParams {
    public SendMessageParams(Params params) {
        this.params = params;
    }
    public Params params;
    public String key;

    public static class Params {
        public Params(String userId, String userToId, String content) {
            this.userId = userId;
            this.userToId = userToId;
            this.content = content;
        }
        public String userId;
        public String userToId;

        public String content;
    }


    public String toJson() {
        // HTML escaping is off, so characters like < or & in content are written as-is; the same
        // Gson builds both the hashed text and the body, keeping them consistent.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));
        return gson.toJson(this);
    }
}
