/*
 * User profile as parsed from JSON, plus string keys naming each field and integer codes for user
 * type, teacher status, level and sign status. setType derives type and teacherStatus from the
 * types flags that arrive in the JSON. Most fields map one to one to a JSON name; realName comes
 * from real_name and types becomes a UserTypeEntity.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class User extends Entity {

    public static final String USER_ENCODE_KEY = "USER_KEY_PLACEHOLDER";

    /**
     * Key names, one per profile field, each prefixed with user.; Gson ignores them and goes by
     * the SerializedName values below.
     */
    public static final String USER_ID = "user.id";
    public static final String USER_NAME = "user.name";
    public static final String USER_USERNAME = "user.username";
    public static final String USER_MOBILE = "user.mobile";
    public static final String USER_LEVEL = "user.level";
    public static final String USER_LEVEL_NAME = "user.levelName";
    public static final String USER_EX = "user.ex";
    public static final String USER_EXTRA_EX = "user.extraEx";
    public static final String USER_NEXT_EX = "user.nextEx";
    public static final String USER_SCORE = "user.score";
    public static final String USER_COUNTRY = "user.country";
    public static final String USER_COUNTRY_NUMBER = "user.countryNumber";
    public static final String USER_VIDEO_TIMES = "user.videoTimes";
    public static final String USER_DAY = "user.day";
    public static final String USER_FINISH = "user.finish";
    public static final String USER_NEXT_LEVEL_NAME = "user.nextLevelName";
    public static final String USER_CONTINUE_DAY = "user.continueDay";
    public static final String USER_LEVEL_COLOR = "user.levelColor";
    public static final String USER_LEVEL_STATUS = "user.levelStatus";
    public static final String USER_LEARNING_TIME = "user.learningTime";
    public static final String USER_REAL_NAME = "user.realName";
    public static final String USER_PASSWORD = "user.password";
    public static final String USER_SMALL = "user.small";
    public static final String USER_MEDIUM = "user.medium";
    public static final String USER_LARGE = "user.large";
    public static final String USER_TOKEN = "user.token";
    public static final String USER_TOKEN_TIME = "user.token.time";

    public static final String USER_TYPE = "user.type";

    public static final String USER_COURSE = "user.course";


    public static final String USER_GROW = "user.grow";
    public static final String USER_TEACHING_TIME = "user.teachingTime";
    public static final String USER_TEACHER_STATUS = "user.teacherStatus";
    public static final String USER_TEACHER_COURSE = "user.teacherCourses";
    public static final String USER_STUDENTS = "user.students";

    /**
     * Minus one marks a type not yet derived.
     */
    public static final int USER_TYPE_UNKNOW = -1;

    public static final int USER_TYPE_STUDENT = 0;
    public static final int USER_TYPE_TEACHER = 1;
    public static final int USER_TYPE_ORGANIZATION = 2;

    public static final int TEACHER_STATUS_UNKNOW = -1;
    public static final int TEACHER_STATUS_STUDENT = 0;
    public static final int TEACHER_STATUS_TEACHER = 1;

    /**
     * Levels are ordered from 1 to 5.
     */
    public static final int USER_LEVEL_SHU_SHENG = 1;
    public static final int USER_LEVEL_XIU_CAI = 2;
    public static final int USER_LEVEL_JIN_SHI = 3;
    public static final int USER_LEVEL_JU_REN = 4;
    public static final int USER_LEVEL_ZHUANG_YUAN = 5;

    /**
     * Sign status is a plain 0 or 1 pair.
     */
    public static final int USER_SIGN_STATUS_NO = 0;
    public static final int USER_SIGN_STATUS_YES = 1;


    @SerializedName("large")
    public String large;
    @SerializedName("courses")
    public int courses;
    @SerializedName("day")
    public int day;
    @SerializedName("ex")
    public int ex;
    @SerializedName("grow")
    public int grow;
    @SerializedName("extraEx")
    public int extraEx;
    @SerializedName("medium")
    public String medium;
    @SerializedName("country")
    public String country;
    /**
     * No SerializedName, so Gson matches it by its own name studentName.
     */
    public String studentName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("continueDay")
    public int continueDay;
    @SerializedName("levelColor")
    public int levelColor;
    /**
     * The only field whose JSON name differs in style from the field name.
     */
    @SerializedName("real_name")
    public String realName;
    @SerializedName("nextEx")
    public int nextEx;
    @SerializedName("score")
    public String score;
    @SerializedName("levelName")
    public String levelName;
    @SerializedName("status")
    public int status;
    @SerializedName("students")
    public int students;
    @SerializedName("teacherCourses")
    public int teacherCourses;

    @SerializedName("newUser")
    public int newUser;
    @SerializedName("token")
    public String token;
    @SerializedName("password")
    public String password;
    @SerializedName("teachingTime")
    public String teachingTime;
    @SerializedName("countryNumber")
    public String countryNumber;
    @SerializedName("nextLevelName")
    public String nextLevelName;

    @SerializedName("name")
    public String name;
    @SerializedName("uid")
    public int uid;
    /**
     * Carries the raw flags; type and teacherStatus below change only when setType is called with
     * them.
     */
    @SerializedName("types")
    public UserTypeEntity types;
    @SerializedName("username")
    public String username;
    @SerializedName("videoTimes")
    public int videoTimes;
    @SerializedName("level")
    public int level;
    @SerializedName("finish")
    public int finish;
    @SerializedName("small")
    public String small;
    @SerializedName("learningTime")
    public int learningTime;

    /**
     * Start as unknown (-1) and are changed only by setType in this class.
     */
    public int type = USER_TYPE_UNKNOW;
    public int teacherStatus = TEACHER_STATUS_UNKNOW;

    /**
     * Teacher or organization outranks student: with student and teacher both true the result is
     * USER_TYPE_TEACHER, and organization also maps to USER_TYPE_TEACHER, never
     * USER_TYPE_ORGANIZATION. With all flags false nothing changes and the previous type,
     * initially -1, is returned. A student flag leaves teacherStatus as it was. A null argument
     * throws NullPointerException.
     */
    public int setType(UserTypeEntity typeEntity) {
        if (typeEntity.student) this.type = USER_TYPE_STUDENT;
        if (typeEntity.teacher || typeEntity.organization) {
            this.type = USER_TYPE_TEACHER;
            this.teacherStatus = TEACHER_STATUS_TEACHER;
        }

        return this.type;
    }
}
