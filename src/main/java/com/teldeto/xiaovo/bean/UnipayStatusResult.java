/*
 * Response carrying one order's payment status as a string.
 */
package com.teldeto.xiaovo.bean;

public class UnipayStatusResult extends Result {

    public ResultBean result;

    public static class ResultBean {
        public String status;
    }
}
