/*
 * Profile response for a student or teacher: base fields in ResultEntity, teacher details nested
 * in TeacherInfo, plus string key names for each profile field. TeacherInfo can also be built
 * directly from ten values, apart from parsing.
 */
package com.teldeto.xiaovo.bean;

public class UserInfo extends Base {

    /**
     * Student keys share the UserInfo. prefix, except the school type key, which starts with User.
     * instead; teacher keys below use teacher.
     */
    public static final String STUDENTINFO_UID = "UserInfo.uid";
    public static final String STUDENTINFO_NICKNAME = "UserInfo.nickName";
    public static final String STUDENTINFO_BIRTHDAY = "UserInfo.birthday";
    public static final String STUDENTINFO_REALNAME = "UserInfo.realName";
    public static final String STUDENTINFO_PHONENUMBER = "UserInfo.phoneNumber";
    public static final String STUDENTINFO_ADDRESSID = "UserInfo.addressId";
    public static final String STUDENTINFO_ADDRESS = "UserInfo.address";
    public static final String STUDENTINFO_CHOOLID = "UserInfo.schoolId";
    public static final String STUDENTINFO_SCHOOL = "UserInfo.school";
    public static final String STUDENTINFO_SEX = "UserInfo.sex";
    public static final String STUDENTINFO_GRADEID = "UserInfo.gradeId";
    public static final String STUDENTINFO_GRADE = "UserInfo.grade";
    public static final String STUDENTINFO_IMGURL = "UserInfo.imgUrl";
    public static final String STUDENTINFO_SCHOOL_TYPE = "User.school.type";

    //teacher
    public static final String TEACHERINFO_SUBJECT = "teacher.subject";
    public static final String TEACHERINFO_YEARS = "teacher.years";
    public static final String TEACHERINFO_FIELD = "teacher.field";
    public static final String TEACHERINFO_COLLEGE = "teacher.college";
    public static final String TEACHERINFO_DIPLOMA = "teacher.diploma";
    public static final String TEACHERINFO_DESC = "teacher.desc";


    public int code;
    public String message;
    public ResultEntity result;

    /**
     * Static nested, so it can be created without a UserInfo, unlike ResultEntity.
     */
    public static class TeacherInfo {
        public TeacherInfo() {
        }

        /**
         * Ten Strings in the order diploma, diplomaId, graduaction, seniority, teachingField,
         * teachingFieldId, subject, subjectId, title, desc; a swapped pair compiles unnoticed.
         */
        public TeacherInfo(String diploma, String diplomaId, String graduaction, String seniority, String teachingField, String teachingFieldId, String subject, String subjectId, String title, String desc) {
            this.diploma = diploma;
            this.diplomaId = diplomaId;
            this.graduaction = graduaction;
            this.seniority = seniority;
            this.teachingField = teachingField;
            this.teachingFieldId = teachingFieldId;
            this.subject = subject;
            this.subjectId = subjectId;
            this.title = title;
            this.desc = desc;
        }

        /**
         * title and desc are free text; the other values come in name and id pairs for subject,
         * teaching field and diploma.
         */
        public String desc;
        public String subject;
        public String subjectId;
        //title
        public String title;
        public String seniority;
        public String teachingField;
        public String teachingFieldId;
        public String graduaction;
        public String diploma;
        public String diplomaId;
    }

    /**
     * Non-static, so building one outside parsing needs an enclosing UserInfo instance.
     */
    public class ResultEntity {
        public String address;
        public String nickName;
        public String sex;
        public String birthday;
        public String school;
        public String realName;
        public String grade;
        public String image;
        /**
         * Grade, address and school each have both a display value and a matching id field.
         */
        public String gradeId;
        public String addressId;
        public String mobile;
        public String schoolId;
        public String schoolType;
        public TeacherInfo teacherInfo;
    }
}
