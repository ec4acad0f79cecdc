/*
 * Response listing download choices, each a clarity label paired with its URL.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

public class DownloadUrlResult extends Result {

    public List<ResultBean> result;

    public static class ResultBean {
        public String clear;
        public String url;
    }
}
