/*
 * Holds the response to sending a group message as a serializable bean: a message string, an
 * integer code and a nested ResultEntity with value, http and key strings, each reached only
 * through plain setters and getters.
 */
package com.teldeto.xiaovo.bean;

import java.io.Serializable;

/**
 * 发送教案群消息
 */
public class SendGroupMessageBackEnty implements Serializable {

    private String   message;
    private ResultEntity result;
    private int      code;

    public void   setMessage(String message) {this.message = message;}

    public void   setResult(ResultEntity result) {this.result = result;}

    public void   setCode(int code) {this.code = code;}

    public String getMessage() {return message;}

    public ResultEntity getResult() {return result;}

    public int          getCode() {return code;}

    /**
     * Nested holder for the result part of the response; it stores three strings and adds no
     * behaviour.
     */
    public static class ResultEntity {
        private String value;
        private String http;
        private String key;

        public void   setValue(String value) {this.value = value;}

        public void   setHttp(String http) {this.http = http;}

        public void   setKey(String key) {this.key = key;}

        public String getValue() {return value;}

        public String getHttp() {return http;}

        public String getKey() {return key;}
    }

}
