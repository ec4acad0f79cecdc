/*
 * Gson target for the reply to adding a note. It holds the new note's ID and its formatted and raw
 * play times.
 */
package com.teldeto.xiaovo.bean.mode_note;

import com.google.gson.annotations.SerializedName;
import com.teldeto.xiaovo.bean.Result;

/**
 * 添加笔记的  通用Bean类
 */
public class PlayerNoteAddResult extends Result{


    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity {

        @SerializedName("noteId")
        public String noteId;
        @SerializedName("playTimeFormat")
        public String playTimeFormat;
        /**
         * The JSON key playTimeTmpHandle fills the field named playTimeTmp.
         */
        @SerializedName("playTimeTmpHandle")
        public String playTimeTmp;
    }
}
