package com.unicom.xiaowo.inner.ipflow.response;

/**
 * The getServerInfo reply; getCode is its rescode as a number ("0000" is 0).
 */
public class DataResult extends BaseResponse {

    public int getCode() {
        // Integer.parseInt throws NumberFormatException when resCode is null or not a number.
        return Integer.parseInt(resCode);
    }
}
