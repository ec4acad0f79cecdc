/*
 * Gson mapping for a paged comment response: result carries total, page and totalPage as strings,
 * plus the comment list read from data. CourseDetailCommentListEntity holds a list of the same
 * comment type behind the ListEntity interface, so code written against that interface can read
 * and replace the comments through getList and setList.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseDetailCommentResult extends Result {

    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity extends Entity {
        @SerializedName("total")
        public String total;
        @SerializedName("page")
        public String page;
        @SerializedName("totalPage")
        public String totalPage;
        /**
         * Entries from the JSON data array; Gson leaves this null when the key is absent.
         */
        @SerializedName("data")
        public List<CommentEntity> commentList;

        public static class CommentEntity extends Entity {
            @SerializedName("commentId")
            public String commentId;
            @SerializedName("planId")
            public String planId;
            @SerializedName("sectionName")
            public String sectionName;
            @SerializedName("className")
            public String className;
            @SerializedName("userId")
            public String userId;
            @SerializedName("content")
            public String content;
            @SerializedName("time")
            public String time;
            /**
             * Read from studentScore and kept as the raw string.
             */
            @SerializedName("studentScore")
            public String score;
            @SerializedName("userName")
            public String userName;
            @SerializedName("userImage")
            public String userImage;
        }
    }

    /**
     * Stores whatever list is passed to setList by reference, without copying it.
     */
    public static class CourseDetailCommentListEntity extends Entity implements ListEntity<CourseDetailCommentResult.ResultEntity.CommentEntity> {

        private List<CourseDetailCommentResult.ResultEntity.CommentEntity> list;

        @Override
        public List<CourseDetailCommentResult.ResultEntity.CommentEntity> getList() {
            return list;
        }

        @Override
        public void setList(List<CourseDetailCommentResult.ResultEntity.CommentEntity> list) {
            this.list = list;
        }
    }

}
