/*
 * Request body for creating, editing, deleting and listing player notes. Each Params constructor
 * fills only the fields its operation uses and always reads the user ID from UserManager at
 * construction time. toJson sets key from a double CommonUtil.md5 of the params JSON, the
 * inherited time and a fixed string, then serializes everything.
 */
package com.teldeto.xiaovo.bean.mode_note;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.bean.BaseParams;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * Player页面，如：Audio、Video、Live  中的  笔记 的增加、更新、删除、查看列表  环节  使用的 通用Bean类
 */
public class PlayerNoteParams extends BaseParams {
    public Params params;
    public String key;

    public PlayerNoteParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        // key is rebuilt on each call, so any change made to params after construction is
        // reflected in it.
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "PARAM_KEY_PLACEHOLDER"));
        return gson.toJson(this);
    }

    public static class Params {
        public int uId;  // 用户id
        public String planId;
        public String videoStatus;
        public String noteId;  // 笔记id
        public String content;
        public String playTimeTmp;

        // 创建笔记，内容为空时使用默认内容
        public Params(String planId, String videoStatus, String string, String playTimeTmp) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.content = TextUtils.isEmpty(string) ? "重点" : string;
            this.playTimeTmp = playTimeTmp;
            this.uId = UserManager.getInstance().getUid();

        }

        // 编辑笔记
        public Params(String planId, String videoStatus, String string, String playTimeTmp, String noteId) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.content = string;
            this.playTimeTmp = playTimeTmp;
            this.noteId = noteId;
            this.uId = UserManager.getInstance().getUid();
        }

        /**
         * Carries no content or play time. Unset String fields stay null, and Gson leaves null
         * fields out of the output by default.
         */
        public Params(String planId, String videoStatus, String noteId) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.noteId = noteId;
            this.uId = UserManager.getInstance().getUid();
        }

        /**
         * Only the plan and the user are set, which suits a request scoped to one plan.
         */
        public Params(String planId) {
            this.planId = planId;
            this.uId = UserManager.getInstance().getUid();
        }

        public Params(String planId, String videoStatus) {
            this.planId = planId;
            this.videoStatus = videoStatus;
            this.uId = UserManager.getInstance().getUid();
        }
    }
}
