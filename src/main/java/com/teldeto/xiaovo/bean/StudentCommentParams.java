/*
 * Request body for a student's comment on a plan, with three ratings.
 */
package com.teldeto.xiaovo.bean;

public class StudentCommentParams extends BaseParams {

    public Params params;
    public String key;

    public static class Params {
        /**
         * Ratings travel as strings here, though StudentCommentResult reads them back as floats.
         */
        public Params(int uid, int planId, String content, String satisfaction, String conform, String expression) {
            this.planId = planId;
            this.uid = uid;
            this.content = content;
            this.satisfaction = satisfaction;
            this.conform = conform;
            this.expression = expression;
        }

        /**
         * Short form sets only uid and planId; content and all three ratings stay null.
         */
        public Params(int uid, int planId) {
            this.planId = planId;
            this.uid = uid;
        }

        public int uid;
        public int planId;
        public String content;
        public String satisfaction;//满意度
        public String conform; //符合度
        public String expression;//表现力
    }

}
