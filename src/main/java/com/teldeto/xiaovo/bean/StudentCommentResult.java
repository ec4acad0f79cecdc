/*
 * Comment a student left on a plan, with its three ratings as floats and the plan name.
 */
package com.teldeto.xiaovo.bean;

public class StudentCommentResult extends Result {

    public ResultEntity result;


    public static class ResultEntity {
        public String content;
        public String commentTime;
        public String planName;
        public float conform;
        public float expression;
        public float satisfaction;
    }
}
