/*
 * Gson mapping of a paged course list. Each DataEntity summarises one course with price, fee type,
 * status and counts, and offers isFree and isLive checks.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class CourseList extends Result {

    /**
     * Status codes: 1 not started, 2 live, 3 finished. Only STATUS_LIVE is read here.
     */
    private static int STATUS_NOT_STARTED = 1;
    private static int STATUS_LIVE = 2;

    private static int STATUS_FINISHED = 3;

    public ResultEntity result;

    public static class ResultEntity {
        public List<DataEntity> data;
        public String total;
        public int page;
        public int pageTotal;
    }

    public static class DataEntity {
        public int courseId;
        public String title;
        public int price;
        public int feeType;
        public int status;
        public String cate;
        public int comment;
        public String grade;
        public String org;
        public String score;
        public String courseType;
        public String  thumbMed;
        public int userTotal;

        /**
         * True only when feeType is 0.
         */
        public boolean isFree(){
            return feeType==0;
        }

        public boolean isLive(){
            // True only for status 2.
            return status==STATUS_LIVE;
        }
   }
}
