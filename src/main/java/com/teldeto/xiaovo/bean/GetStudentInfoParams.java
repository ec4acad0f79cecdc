/*
 * Request holder that wraps a user id in Params next to a key field; no signing step is defined
 * here.
 */
package com.teldeto.xiaovo.bean;

public class GetStudentInfoParams extends BaseParams {

    public Params params;
    public String key;


    public static class Params {

        public int uid;

        public Params(int uid) {
            this.uid = uid;
        }
    }
}
