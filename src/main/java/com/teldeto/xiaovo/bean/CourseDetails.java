/*
 * Gson mapping of a course summary and its classes, with helpers that read enrolment, online or
 * offline type, and the free flag. getSignClass finds the class whose id equals signClassId, marks
 * it registered and caches it in signClass, doing this work only on its first call.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class CourseDetails {

    /**
     * course_type may arrive in full or short form, and isOnline and isOffline each accept both.
     */
    public static final String COURSE_ONLINE = "线上课";
    public static final String COURSE_OFFLINE = "线下课";
    public static final String COURSE_ONLINE_ALIAS = "线上";
    public static final String COURSE_OFFLINE_ALIAS = "线下";

    public static final int USER_STATUS_ENROLLED = 1;
    private static final int USER_STATUS_NOT_ENROLLED = 0;

    private static final String SIGN_CLASS_ID_NONE = "0";

    public int type;
    public String url;
    @SerializedName("userTotal")
    public int user_total;
    @SerializedName("courseId")
    public int course_id;
    public String title;
    public int feeType;
    @SerializedName("courseType")
    public String course_type;
    public String cate;
    public String conform;
    public String org;
    public String score;
    public String satisfaction;
    public String grade;
    public String expression;
    @SerializedName("thumbMed")
    public String thumbMed;
    public String desc;

    @SerializedName("signClassId")
    public String sign_class_id;

    @SerializedName("class")
    public CourseClass[] classes;
    @SerializedName("userStatus")
    public int user_status;

    public String price;

    public boolean isUserEnrolled() {
        return user_status == USER_STATUS_ENROLLED;
    }

    public boolean isOnline() {
        return COURSE_ONLINE.equals(course_type) || COURSE_ONLINE_ALIAS.equals(course_type);
    }

    public boolean isOffline() {
        return COURSE_OFFLINE.equals(course_type) || COURSE_OFFLINE_ALIAS.equals(course_type);
    }

    public boolean isExpired() {
        if (isOnline()) {
        }
        return false;
    }

    /**
     * The result is cached after the first call, so later changes to classes or sign_class_id are
     * ignored. The loop has no break: if several classes share the id, the last one wins and each
     * of them is marked registered. A null sign_class_id matches nothing and yields null.
     */
    public CourseClass getSignClass() {
        if (!signClassInitialized) {
            // A sign id equal to SIGN_CLASS_ID_NONE ("0") means there is no signed class.
            if (SIGN_CLASS_ID_NONE.equals(sign_class_id) || classes == null || classes.length == 0) {
                signClass = null;
            } else {
                for (CourseClass cc : classes) {
                    if (cc.class_id.equals(sign_class_id)) {
                        signClass = cc;
                        cc.isRegistration(true);
                    }
                }
            }
            signClassInitialized = true;
        }
        return signClass;
    }

    public CourseClass getFirstClass() {
        // The first class in server order, or null for a missing or empty array.
        return classes == null || classes.length == 0 ? null : classes[0];
    }

    private CourseClass signClass = null;
    private boolean signClassInitialized = false;

    public boolean isFree(){
        // feeType 0 means free; any other value, e.g. 1, counts as not free.
        return feeType==0;
    }

}
