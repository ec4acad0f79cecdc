/*
 * Search response with paging counters and a list of courses, each course carrying a teachers
 * array and pricing fields.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class SearchResult extends Result {

	public ResultBean result;

	public static class ResultBean{
		public int page;
		public int totalPage;
		public int total;
		/**
		 * Holds the courses for the current page; totalPage and total give the overall counts.
		 */
		public List<Course> data;
	}


	public static class Course {

		public String courseId;
		public String title;
		public String thumbMed;
		public int courseType;
		public String cate;
		public String grade;
		public String userTotal;
		public String score;
		public int status;
		public Teacher[] teachers;
		public int comment;

		public int isMember;


		public String planName;
		public String planCount;
		public String planTime;


		public int feeType;
		public double price;

		/**
		 * Returns the first teacher's name, or "" when teachers is null or empty or that name is
		 * null. Any other teachers in the array are ignored.
		 */
		public String getTeacherName() {
			if (teachers == null || teachers.length <= 0) {
				return "";
			}
			String teacherName = teachers[0].teacherName;

			if (teacherName == null) {
				teacherName = "";
			}
			return teacherName;
		}
	}


	public static class Teacher {
		public String teacherId;
		public String teacherName;
	}



}
