/*
 * Response model for a paged list of course notes, read through getResult. Each item carries note
 * text, plan id, annotation, image address, hidden flag and play time values, all kept as strings.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 课程笔记
 */
public class NoteCenterBean extends Result{

    private ResultEntity result;



    public ResultEntity getResult() {
        return result;
    }

    public  static class ResultEntity {

        public int pageSize;
        public int page;
        public int totalPage;
        /**
         * Unlike the other paging counters this is a String, so parse it before doing arithmetic
         * with it.
         */
        public String totalSize;
        public List<Items> items;


        public static class Items {

            public String planId;//计划Id
            public String playTimeTmpHandle;
            public String selectName;//批注描述
            public String content;//笔记内容
            public String tailor;//课程设置截取图片的地址
            public String hidden;//1隐藏
            public String date;//创建时间
            public String id;//笔记ID
            public String playTimeFormat;//播放时间点
            public String time;//时间

        }

    }
}
