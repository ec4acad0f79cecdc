/*
 * A response wrapper whose result is a list of navigation entries, each a name and a URL. The
 * class only exposes getters and assigns nothing itself.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 首页导航页卡
 */
public class HomeNavigationResult extends Result {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String navName;
        private String navUrl;

        public String getNavName() {
            return navName;
        }

        public String getNavUrl() {
            return navUrl;
        }
    }
}
