/*
 * Request body for saving a student's or teacher's profile; the teacher-only fields sit after the
 * marker comment in Params.
 */
package com.teldeto.xiaovo.bean;

public class SetStudnetParams extends BaseParams {

    public Params params;

    public static class Params {
        public String birthday;
        public String address;
        public String grade;
        public String school;
        public String subjectId;
        public String realName;
        public String schoolType;
        //if teacher
        public String seniority;
        public String graduaction;
        public String desc;
        public String diplomaId;
        public String teachingFieldId;

        public String uid;
        public String nickName;
        public String sex;

        /**
         * Lists only nine fields, leaving out subjectId and every teacher field, so a logged
         * teacher update won't show them.
         */
        @Override
        public String toString() {
            return "Params{" +
                    "birthday='" + birthday + '\'' +
                    ", uid='" + uid + '\'' +
                    ", realName='" + realName + '\'' +
                    ", address='" + address + '\'' +
                    ", school='" + school + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", sex='" + sex + '\'' +
                    ", grade='" + grade + '\'' +
                    ", schoolType='" + schoolType + '\'' +
                    '}';
        }
    }

    /**
     * Filled in by the caller; unlike most params classes here, this one has no toJson that
     * derives it.
     */
    public String key;

    /**
     * Prints params through Params.toString, plus the key.
     */
    @Override
    public String toString() {
        return "SetStudnetParams{" +
                "params=" + params +
                ", key='" + key + '\'' +
                '}';
    }
}
