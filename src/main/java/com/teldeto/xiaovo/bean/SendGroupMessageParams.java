/*
 * Builds the request body for sending a group message. A Params object carries the message fields,
 * and toJson signs them before serialising the whole request. The signature comes from the params
 * JSON, the inherited time value and a fixed suffix, hashed twice.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * 发送教案群消息
 */
public class SendGroupMessageParams extends BaseParams {

    public SendGroupMessageParams(SendGroupMessageParams.Params params) {
        this.params = params;
    }

    public String key;

    public SendGroupMessageParams.Params params;

    @Override
    public String toJson() {
        // HTML escaping is off, so characters such as < > & in content are written as-is both in
        // the signed text and in the sent JSON.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String keyParam = gson.toJson(params) + time + "API_KEY_PLACEHOLDER";
        // The key is set before the object is serialised on the next line, so the returned JSON
        // carries this fresh key next to params.
        key = CommonUtil.md5(CommonUtil.md5(keyParam));
        return gson.toJson(this);
    }

    public static class Params {

        public String plan_id;

        public String uid;

        public String content;

        public int type;

        public String user_from_id;

        public String userToken;

        public Params(String plan_id, String uid, String content, int type, String user_from_id, String userToken) {
            this.plan_id = plan_id;
            this.uid = uid;
            this.content = content;
            this.type = type;
            this.user_from_id = user_from_id;
            this.userToken = userToken;
        }
    }
}
