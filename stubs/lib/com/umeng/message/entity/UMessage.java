// Stand-in for com.umeng.message.entity.UMessage of the Umeng push SDK (not served by any registry), a plain
// stand-in: a push message with its custom payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
