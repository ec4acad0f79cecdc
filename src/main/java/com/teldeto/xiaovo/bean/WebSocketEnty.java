/*
 * Holds the live chat socket message type; only the nested ResultEntity carries data, and it
 * exposes its fields through getters with no setters.
 */
package com.teldeto.xiaovo.bean;

/**
 * 直播聊天的 web socket 消息
 */
public class WebSocketEnty {

    /**
     * 一条消息：uf 发送者 id，uf_n 发送者名字，c 内容，mt 消息类型（为空时是普通消息）
     */
    public static class ResultEntity {
        private int uf;
        private String uf_n;
        private String c;
        private String mt;

        public int getUf() {
            return uf;
        }

        public String getUf_n() {
            return uf_n;
        }

        public String getC() {
            return c;
        }

        public String getMt() {
            return mt;
        }
    }
}
