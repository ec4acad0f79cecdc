/*
 * Signed request that replaces the content of one note in a plan for a user; every id travels as a
 * string.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class UpdateNoteParams extends BaseParams {

    public UpdateNoteParams(Params params) {this.params = params;}

    public Params params;

    public String key;

    public String toJson() {
        Gson gson = new Gson();
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "API_SALT_PLACEHOLDER"));
        return gson.toJson(this);
    }

    public static class Params {
        public String planId;
        public String noteId;
        public String content;
        public String uId;

        /**
         * Argument order is planId, noteId, content, uId; all are Strings, so swapping two
         * compiles silently.
         */
        public Params(String planId, String noteId, String content, String uId) {
            this.planId = planId;
            this.noteId = noteId;
            this.content = content;
            this.uId = uId;
        }
    }
}
