/*
 * Reply for the student's course list. result carries paging data, an isDayCourse int and a list
 * of course rows, all exposed through getters only.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 我的课程 (interface/org/studentCourse)
 */
public class MineCenterBean extends Result {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private int pageTotal;
        /**
         * pageSize arrives as a string while pageTotal is an int, so any paging arithmetic needs
         * pageSize converted first.
         */
        private String pageSize;
        private int isDayCourse;
        private List<DataEntity> data;

        public int getPageTotal() {
            return pageTotal;
        }

        public String getPageSize() {
            return pageSize;
        }

        public int getIsDayCourse() {
            return isDayCourse;
        }

        public List<DataEntity> getData() {
            return data;
        }

        /**
         * One course row. longTime is a long and noteNum a string, while isMember, status and days
         * are plain ints returned as stored.
         */
        public static class DataEntity {
            private int courseId;
            private String courseName;
            private String courseImg;
            /**
             * A long rather than an int, so narrowing it to int can lose its high bits.
             */
            private long longTime;
            private String noteNum;
            private int isMember;
            private int status;
            private int days;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public long getLongTime() {
                return longTime;
            }

            public String getNoteNum() {
                return noteNum;
            }

            public int getIsMember() {
                return isMember;
            }

            public int getStatus() {
                return status;
            }

            public int getDays() {
                return days;
            }
        }
    }
}
