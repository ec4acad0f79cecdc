/*
 * Gson target for a note list reply shared by the audio, video and live player pages. Each item
 * carries its IDs, content, status and timestamps as strings. Two extra fields, position and
 * videoStatus, have no explicit key. The constant marks the status value of a deleted note.
 */
package com.teldeto.xiaovo.bean.mode_note;

import com.google.gson.annotations.SerializedName;
import com.teldeto.xiaovo.bean.Result;

import java.io.Serializable;
import java.util.List;

/**
 * Player页面，如：Audio、Video、Live  中的  笔记列表的  通用Bean类
 */
public class PlayerNoteListResult extends Result {


    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity {

        @SerializedName("items")
        public List<ItemsEntity> items;

        /**
         * Items are Serializable so they can be passed or cached as Java objects.
         */
        public static class ItemsEntity implements Serializable {
            @SerializedName("courseId")
            public String courseId;
            @SerializedName("planId")
            public String planId;
            @SerializedName("content")
            public String content;
            @SerializedName("status")
            public String status;
            @SerializedName("userId")
            public String userId;
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("playTime")
            public String playTime;
            @SerializedName("playTimeFormat")
            public String playTimeFormat;
            @SerializedName("id")
            public String id;
            @SerializedName("lastUpdated")
            public String lastUpdated;

            // 当前进度条的百分比 [0-1]
            public float position;
            /**
             * The JSON key playTimeTmpHandle maps to playTimeTmp, the same pairing used by the
             * add-note result.
             */
            @SerializedName("playTimeTmpHandle")
            public String playTimeTmp;
            /**
             * Without a SerializedName, Gson reads this from a JSON key literally named
             * videoStatus, if one is present.
             */
            public String videoStatus;
        }
    }

    // 笔记 删除状态    -1：删除
    public static final int PLAYER_NOTE_DELETE = -1;


}
