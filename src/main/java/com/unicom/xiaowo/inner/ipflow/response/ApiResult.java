package com.unicom.xiaowo.inner.ipflow.response;

import java.util.List;

/**
 * The chkUser reply; getCode is its rescode as a number ("0000" is 0).
 */
public class ApiResult extends BaseResponse {

    private List dataList;

    public int getCode() {
        // Integer.parseInt throws NumberFormatException when resCode is null or not a number.
        return Integer.parseInt(resCode);
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
