/*
 * Typed view of the home page reply. result gathers the sections as separate lists: banners,
 * category types, selected courses, live sessions grouped by time, teachers, recommendation blocks
 * and special topics. Every bean only has getters, and nothing is assigned in the class, so each
 * list stays null unless the object is filled.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 首页课程列表 (interface/orgfront/home)
 */
public class HomePageCourseListBean extends Result {

    /**
     * Stays null until filled. Each section list inside it can also be null on its own, so check
     * before iterating.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BannersBean> banners;
        private List<TypesBean> types;
        private List<SelectCoursesBean> selectCourses;
        private List<LivesBean> lives;
        private List<TeachersBean> teachers;
        private List<RecommendsBean> recommends;
        private List<SpecialsBean> specials;

        public List<BannersBean> getBanners() {
            return banners;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public List<SelectCoursesBean> getSelectCourses() {
            return selectCourses;
        }

        public List<LivesBean> getLives() {
            return lives;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public List<RecommendsBean> getRecommends() {
            return recommends;
        }

        public List<SpecialsBean> getSpecials() {
            return specials;
        }

        /**
         * A banner: its image address is in imgurl and its target link in url.
         */
        public static class BannersBean {
            private String imgurl;
            private String url;

            public String getImgurl() {
                return imgurl;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * A category entry. Its id is a string here, while course ids elsewhere in this file are
         * ints.
         */
        public static class TypesBean {
            private String id;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * A featured course with an int courseId, a subtitle in subname, and userTotal as an int
         * count.
         */
        public static class SelectCoursesBean {
            private int courseId;
            private String courseName;
            private String courseImg;
            private String subname;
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

            public String getSubname() {
                return subname;
            }

            public int getUserTotal() {
                return userTotal;
            }
        }

        /**
         * Live sessions grouped under one time label. list holds the sessions for that label and
         * may be null.
         */
        public static class LivesBean {
            private String time;
            private List<ListBean> list;

            public String getTime() {
                return time;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * One live session. planId and courseId are ints, and stime is kept as text, so any
             * time arithmetic needs parsing first.
             */
            public static class ListBean {
                private int courseId;
                private int planId;
                private String stime;
                private String sectionName;
                private String courseName;
                private String className;
                private String imgurl;
                /**
                 * status, trySee and isSign are raw ints. This class gives them no meaning or
                 * range.
                 */
                private int status;
                private int trySee;
                private int isSign;

                public int getCourseId() {
                    return courseId;
                }

                public int getPlanId() {
                    return planId;
                }

                public String getStime() {
                    return stime;
                }

                public String getSectionName() {
                    return sectionName;
                }

                public String getCourseName() {
                    return courseName;
                }

                public String getClassName() {
                    return className;
                }

                public String getImgurl() {
                    return imgurl;
                }

                public int getStatus() {
                    return status;
                }

                public int getTrySee() {
                    return trySee;
                }

                public int getIsSign() {
                    return isSign;
                }
            }
        }

        /**
         * A teacher card. avg_score and years arrive as strings, not numbers, so sorting or
         * arithmetic on them needs a conversion.
         */
        public static class TeachersBean {
            private int teacherId;
            private String teacherName;
            private String teahcerImg;
            private String avg_score;
            private String years;
            private String subject_name;

            public int getTeacherId() {
                return teacherId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getTeahcerImg() {
                return teahcerImg;
            }

            public String getAvg_score() {
                return avg_score;
            }

            public String getYears() {
                return years;
            }

            public String getSubject_name() {
                return subject_name;
            }
        }

        /**
         * A recommendation block: a title in name, a link in url, and its courses in list.
         */
        public static class RecommendsBean {
            private String name;
            private String url;
            private List<ListBeanX> list;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            /**
             * A recommended course. userTotal and planCount are int counts, while planName and
             * planTime are text describing one lesson.
             */
            public static class ListBeanX {
                private int courseId;
                private String courseName;
                private String imgUrl;
                /**
                 * courseType, isMember and status are raw int codes returned as stored.
                 */
                private int courseType;
                private int isMember;
                private int status;
                private int userTotal;
                private int planCount;
                private String planName;
                private String planTime;

                public int getCourseId() {
                    return courseId;
                }

                public String getCourseName() {
                    return courseName;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public int getCourseType() {
                    return courseType;
                }

                public int getIsMember() {
                    return isMember;
                }

                public int getStatus() {
                    return status;
                }

                public int getUserTotal() {
                    return userTotal;
                }

                public int getPlanCount() {
                    return planCount;
                }

                public String getPlanName() {
                    return planName;
                }

                public String getPlanTime() {
                    return planTime;
                }
            }
        }

        /**
         * A special topic with its image in specialImg and its link in specialUlr. The field and
         * getter share that spelling.
         */
        public static class SpecialsBean {
            private String specialImg;
            private String specialUlr;

            public String getSpecialImg() {
                return specialImg;
            }

            public String getSpecialUlr() {
                return specialUlr;
            }
        }
    }
}
