/*
 * Request body asking for the praise ranking of students in one plan.
 */
package com.teldeto.xiaovo.bean;

public class StudentRankingParams extends BaseParams {

    public Params params;
    public String key;

    public static class Params {
        public Params(int planId) {
            this.planId = planId;
        }

        public int planId;
    }
}
