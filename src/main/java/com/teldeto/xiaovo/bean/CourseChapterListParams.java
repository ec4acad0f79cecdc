/*
 * Request body that pairs classId and courseId in Params with a key field that no code here fills.
 */
package com.teldeto.xiaovo.bean;

public class CourseChapterListParams extends BaseParams {
    public String key;
    public Params params;

    public static class Params {
        public int classId;
        public int courseId;

        public Params(int classId, int courseId) {
            this.classId = classId;
            this.courseId = courseId;
        }
    }
}
