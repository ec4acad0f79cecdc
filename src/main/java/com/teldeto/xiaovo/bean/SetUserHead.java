/*
 * Response to a head image upload; result.url carries the stored image's address.
 */
package com.teldeto.xiaovo.bean;

public class SetUserHead extends Base {

    public int code;
    public String message;

    /**
     * result : {"url":""}
     */

    public Result result;

    public static class Result {
        public String url;
    }
}
