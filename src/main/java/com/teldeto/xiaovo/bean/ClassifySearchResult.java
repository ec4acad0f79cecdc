/*
 * Search response holding a page of courses plus the category and attribute lists used as filters.
 * It also has integer codes for reading course fields.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class ClassifySearchResult extends Result {
	/**
	 * The three groups of constants overlap in value, e.g. VIP_COURSE and LIVE_COURSE are both 1,
	 * so compare each one only with the field it belongs to.
	 */
	public static final int NO_VIP_COURSE = 0;// 公开课
	public static final int VIP_COURSE = 1;// 会员课

	public static final int LIVE_COURSE = 1;// 直播课
	public static final int RECORDED_COURSE = 2;// 录播课
	public static final int OFFLINE_COURSE = 3;// 线下课

	public static final int NOT_START = 1;//课程未开始
	public static final int HAVING_CLASS = 2;//课程上课中
	public static final int COURSE_FINISH = 3;//课程已结束

    public ResultBean result;

	public static class ResultBean {
		public int page;
		public int totalPage;
		public int total;
		public DataBean data;
	}

	public static class DataBean {
		public List<CateBean> cate;
		public List<AttrBean> attr;
		public List<CourseBean> course;//课程集合
	}

	public static class CourseBean {

		public String courseId;
		public int classId;
		public String courseName;
		public int courseType;
		public int status;
		public String courseImg;
		public int isMember;
		public String userNum;
		public String attrName;
		public String planName;
		public double price;
		public String planTime;
		public String planCount;
		public int feeType;
		public Teacher[] teachers;

		/**
		 * Only the first teacher is checked. A null array, an empty array or a first teacherName
		 * of null all give "", e.g. [null name, "X"] returns "".
		 */
		public String getTeacherName() {
			if(teachers != null && teachers.length > 0 && teachers[0].teacherName != null){
				return teachers[0].teacherName;
			}
			return "";
		}
	}

	public static class Teacher{
		public String teacherId;
		public String teacherName;
	}

	/**
	 * CateBean and AttrBean have the same shape. isCheck is a plain flag that stays false unless
	 * the JSON sets it.
	 */
	public static class CateBean {
		public int id;
		public String name;
		public boolean isCheck;
	}

	public static class AttrBean {
		public int id;
		public String name;
		public boolean isCheck;
	}
}
