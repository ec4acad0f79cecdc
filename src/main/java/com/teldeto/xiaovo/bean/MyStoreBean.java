/*
 * Reply for the saved courses list. result holds paging fields and course rows, each with an int
 * id, a name, an image, a price kept as a string and an int userTotal.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 我的收藏 (interface/org/myfav)
 */
public class MyStoreBean extends Result {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        /**
         * totalPage is an int but page is a string, so comparing the current page with the total
         * needs a conversion first.
         */
        private int totalPage;
        private String page;
        private List<DataEntity> data;

        public int getTotalPage() {
            return totalPage;
        }

        public String getPage() {
            return page;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public static class DataEntity {
            private int courseId;
            private String courseName;
            private String courseImg;
            private String price;
            private int userTotal;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public String getPrice() {
                return price;
            }

            public int getUserTotal() {
                return userTotal;
            }
        }
    }
}
