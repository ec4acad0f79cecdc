/*
 * A serializable holder for a server reply: a result code, a message, a total count and a data
 * string. Only resCode and data have getters, and total has no setter, so subclasses read the
 * fields directly.
 */
package com.unicom.xiaowo.inner.ipflow.response;

import java.io.Serializable;

/**
 * Http返回的基类
 */
public class BaseResponse implements Serializable {

    protected String resCode;

    protected String resMsg;

    protected int total;

    protected String data;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getData() {
        return data;
    }


    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }


    public void setData(String data) {
        this.data = data;
    }
}
