/*
 * Request body with user, course and class ids. It has no toJson of its own and no constructor
 * sets key, so key stays null unless a caller assigns it.
 */
package com.teldeto.xiaovo.bean;

public class CommentGetInfoParams extends BaseParams{
    public String key;

    public CommentGetInfoParams.Params params;

    public static class Params{
        public int userId;
        public int courseId;
        public int classId;

        public Params(int userId,int courseId,int classId){
            this.userId = userId;
            this.courseId = courseId;
            this.classId = classId;
        }
    }
}
