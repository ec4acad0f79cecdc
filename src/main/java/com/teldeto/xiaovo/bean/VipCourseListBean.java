/*
 * Holds the member course list reply, read only through getters. ResultBean carries the paging
 * numbers, one MemberInfoBean and a list of DataBean courses, and MemberInfoBean in turn holds a
 * list of DaysBean buttons. The class has no setters, so any field missing from the reply keeps
 * its Java default: 0 for ints and null for strings and lists.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 会员课程列表和会员信息 (interface/member/courseList)
 */
public class VipCourseListBean extends Result {

    /**
     * Null until filled, and getResult hands it out as is, so check it before reading paging,
     * member info or courses.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Both stay 0 when the reply leaves them out.
         */
        private int totalPage;
        private int page;
        private MemberInfoBean memberInfo;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public int getPage() {
            return page;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        /**
         * Returns the stored list itself rather than a copy, so a caller's changes show in this
         * bean; it is null, not empty, when absent.
         */
        public List<DataBean> getData() {
            return data;
        }

        public static class MemberInfoBean {
            private int objectType;
            private String memberName;
            private String descript;
            private String endTime;
            private int remainder;
            /**
             * Each entry pairs a button label with its day count, so the list size is the number
             * of choices offered.
             */
            private List<DaysBean> days;

            public int getObjectType() {
                return objectType;
            }

            public String getMemberName() {
                return memberName;
            }

            public String getDescript() {
                return descript;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getRemainder() {
                return remainder;
            }

            public List<DaysBean> getDays() {
                return days;
            }

            /**
             * day 是按钮上的文字，memberDay 是天数
             */
            public static class DaysBean {
                private String day;
                private int memberDay;

                public String getDay() {
                    return day;
                }

                public int getMemberDay() {
                    return memberDay;
                }
            }
        }

        public static class DataBean {
            private int courseId;
            private String courseName;
            private String thumbMed;
            /**
             * Kept as the text the server sends, not a number, so it must be parsed before any
             * arithmetic.
             */
            private String price;
            private int userTotal;
            /**
             * An int flag rather than a boolean; its values are only those the server sends.
             */
            private int isMember;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getThumbMed() {
                return thumbMed;
            }

            public String getPrice() {
                return price;
            }

            public int getUserTotal() {
                return userTotal;
            }

            public int getIsMember() {
                return isMember;
            }
        }
    }
}
