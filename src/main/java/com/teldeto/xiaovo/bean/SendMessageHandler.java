/*
 * Response callback that remembers which message it belongs to, so subclasses handling the text
 * reply know its id and content.
 */
package com.teldeto.xiaovo.bean;

import com.loopj.android.http.TextHttpResponseHandler;

public abstract class SendMessageHandler extends TextHttpResponseHandler {

    public static int SEND_OK = 100;
    public static int SEND_NO = 101;
    public static int SEND_ING = 102;

    public int status;
    public String content;
    public String messageId;

    /**
     * Every handler starts in SEND_ING (102).
     */
    public SendMessageHandler(String encoding, String messageId, String content) {
        super(encoding);
        this.content = content;
        this.messageId = messageId;
        this.status = SEND_ING;
    }
}
