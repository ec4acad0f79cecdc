/*
 * Response carrying the order number in num, together with the scode string it belongs to.
 */
package com.teldeto.xiaovo.bean;

/**
 * 订单编号
 */
public class OrderNumberResult extends Result {
    public ResultBean result;

    public static class ResultBean {
        public String scode;//  标识串
        public String num;//  订单编号
    }
}
