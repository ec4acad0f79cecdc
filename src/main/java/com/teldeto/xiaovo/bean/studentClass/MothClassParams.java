/*
 * Request body for the user's own timetable between two dates. Params fills the user ID from
 * UserManager and widens the two dates to whole days. toJson signs the params JSON with a double
 * CommonUtil.md5 over it, the inherited time and a fixed string, then serializes the object.
 */
package com.teldeto.xiaovo.bean.studentClass;

import com.google.gson.Gson;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.bean.BaseParams;
import com.teldeto.xiaovo.util.CommonUtil;

/**
 * 我的 -> 我的课表
 */

public class MothClassParams extends BaseParams {
    public Params params;
    public String key;

    public MothClassParams(Params params) {
        this.params = params;
    }

    public String toJson() {
        Gson gson = new Gson();
        key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params) + time + "PARAM_KEY_PLACEHOLDER"));
        return gson.toJson(this);
    }

    public static class Params {

        public String userId;
        public String startTime;
        public String endTime;


        /**
         * The dates are expected without a time part, since one is appended: startDate D becomes
         * "D 00:00:00" and endDate D becomes "D 23:59:59", so both end days are covered.
         */
        public Params(String startDate, String endDate) {
            this.userId = String.valueOf(UserManager.getInstance().getUid());
            this.startTime = startDate + " 00:00:00";
            this.endTime = endDate + " 23:59:59";
        }
    }
}
