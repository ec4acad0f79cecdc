/*
 * A response wrapper whose result is a list of regions, each an int id and a name. Nothing is
 * assigned here, so result is null until filled.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 可选地区列表 (interface/config/getRegion)
 */
public class IndividualityAddressResult extends Result {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
