/*
 * Result subtype whose result is a list of plan entries. Gson matches sectoinName by that exact
 * spelling.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentGetInfoResult extends Result {
    @SerializedName("result")
    public List<DataEntity> result;


    public static class DataEntity {
        public int planId;
        public String sectoinName;
        public int type;
    }
}
