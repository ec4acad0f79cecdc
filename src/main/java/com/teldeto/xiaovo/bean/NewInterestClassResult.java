/*
 * Interest categories in three levels. result is a list of groups, each group's data lists
 * categories, and each category's data lists items. Only the two inner levels carry an isSelecter
 * flag, which is false on a newly built object.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 兴趣分类（三级）(interface/config/interest)
 */
public class NewInterestClassResult extends Result {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {
            private int id;
            private String name;
            private List<DataBean> data;
            /**
             * 选中状态，只在客户端使用
             */
            public boolean isSelecter;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private int id;
                private String name;
                /**
                 * The same local selection flag as on DataBeanX, tracked separately for each item,
                 * so selecting a category leaves its items unchanged.
                 */
                public boolean isSelecter;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
