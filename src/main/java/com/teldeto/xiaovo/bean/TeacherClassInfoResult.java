/*
 * Teacher detail reply. result holds the profile in info, the teacher's courses wrapped in
 * course.list, and trial lessons as a plain list in plan. Every bean only has getters, and nothing
 * is assigned in the class, so info, course and plan are null until filled.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 老师详情：资料、课程和试听课 (interface/teacher/xiaoWoDetail)
 */
public class TeacherClassInfoResult extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * info is one object and plan is a list directly. course adds one more level, so course
         * rows are reached through getCourse().getList().
         */
        private TeacherInfoBean info;
        private CourseBean course;
        private List<PlanBean> plan;

        public TeacherInfoBean getInfo() {
            return info;
        }

        public CourseBean getCourse() {
            return course;
        }

        public List<PlanBean> getPlan() {
            return plan;
        }

        /**
         * Profile fields. userTotal and courseCount are ints and score is a double, while
         * courseTotalTime, years and the descriptive fields are strings.
         */
        public static class TeacherInfoBean {
            private String name;
            private String thumbMed;
            private int userTotal;
            private int courseCount;
            private String courseTotalTime;
            /**
             * isFav is an int, not a boolean. This class gives its values no meaning.
             */
            private int isFav;
            private double score;
            private String address;
            private String title;
            private String college;
            private String years;
            private String subject;
            private String taughtGrade;
            private String desc;

            public String getName() {
                return name;
            }

            public String getThumbMed() {
                return thumbMed;
            }

            public int getUserTotal() {
                return userTotal;
            }

            public int getCourseCount() {
                return courseCount;
            }

            public String getCourseTotalTime() {
                return courseTotalTime;
            }

            public int getIsFav() {
                return isFav;
            }

            public double getScore() {
                return score;
            }

            public String getAddress() {
                return address;
            }

            public String getTitle() {
                return title;
            }

            public String getCollege() {
                return college;
            }

            public String getYears() {
                return years;
            }

            public String getSubject() {
                return subject;
            }

            public String getTaughtGrade() {
                return taughtGrade;
            }

            public String getDesc() {
                return desc;
            }
        }

        public static class CourseBean {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One course row. price is a float here, unlike the string price in MyStoreBean, and
             * courseType is a raw int code.
             */
            public static class ListBean {
                private int courseId;
                private String title;
                private String thumbMed;
                private int userTotal;
                /**
                 * As a float, a price with a fractional part can pick up rounding error in
                 * arithmetic, so sums should be formatted before display.
                 */
                private float price;
                private int courseType;

                public int getCourseId() {
                    return courseId;
                }

                public String getTitle() {
                    return title;
                }

                public String getThumbMed() {
                    return thumbMed;
                }

                public int getUserTotal() {
                    return userTotal;
                }

                public float getPrice() {
                    return price;
                }

                public int getCourseType() {
                    return courseType;
                }
            }
        }

        /**
         * One trial lesson: an int planId with section name, description and thumbnail strings.
         */
        public static class PlanBean {
            private int planId;
            private String sectionName;
            private String sectionDesc;
            private String thumbMed;

            public int getPlanId() {
                return planId;
            }

            public String getSectionName() {
                return sectionName;
            }

            public String getSectionDesc() {
                return sectionDesc;
            }

            public String getThumbMed() {
                return thumbMed;
            }
        }
    }
}
