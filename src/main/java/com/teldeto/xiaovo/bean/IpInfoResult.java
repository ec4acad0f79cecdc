/*
 * Response for an IP lookup, giving a numeric address id and an address text under "result".
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class IpInfoResult extends Result {

    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity {
        @SerializedName("addressId")
        public int addressId;
        @SerializedName("address")
        public String address;
    }
}
