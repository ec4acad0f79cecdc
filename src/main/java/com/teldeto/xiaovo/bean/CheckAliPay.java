/*
 * Result subtype whose nested result carries orderInfo and sign strings.
 */
package com.teldeto.xiaovo.bean;

public class CheckAliPay extends Result
{
     public ResultBean result;

    public  static class ResultBean
    {
          public String orderInfo;
          public String sign;
    }
}
