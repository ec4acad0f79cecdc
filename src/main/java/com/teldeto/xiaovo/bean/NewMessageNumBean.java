/*
 * Wrapper for a count reply. The count comes back as the string msgNum, so it must be parsed
 * before any arithmetic.
 */
package com.teldeto.xiaovo.bean;

/**
 * 新消息数 / 新课程数 (interface/org/msgNum, interface/org/courseNum)
 */
public class NewMessageNumBean extends Result {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String msgNum;

        public String getMsgNum() {
            return msgNum;
        }
    }
}
