/*
 * Plain holder for one outgoing message between two users within a plan, carrying both users'
 * tokens.
 */
package com.teldeto.xiaovo.bean;

public class SendGroupMessageBean {

    public int user_from_id;
    public int type;
    public int plan_id;
    public String content;
    /**
     * Fixed at 41 with no setter, so every instance carries 41.
     */
    private int device_type = 41;
    public int user_to_id;

    public String user_from_token;
    public String user_to_token;

    // text or image
    public String message_type;
}
