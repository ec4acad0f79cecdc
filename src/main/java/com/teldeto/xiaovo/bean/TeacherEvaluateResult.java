/*
 * Teacher review list. result carries a total as a string and a list of reviews. Each review holds
 * reviewer name and image, text, time, course, class, section and score, all strings.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 老师评价列表 (interface/teacher/commentv2)
 */
public class TeacherEvaluateResult extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * total is a string, so any count or paging check needs it parsed first.
         */
        private String total;
        private List<DataBean> data;

        public String getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String userName;
            private String userImage;
            private String content;
            private String time;
            private String course;
            /**
             * The JSON key is class, a Java keyword, so the Gson annotation maps that key onto
             * classX. Removing the annotation would make Gson look for a key named classX.
             */
            @SerializedName("class")
            private String classX;
            private String section;
            private String score;

            public String getUserName() {
                return userName;
            }

            public String getUserImage() {
                return userImage;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getCourse() {
                return course;
            }

            public String getClassX() {
                return classX;
            }

            public String getSection() {
                return section;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
