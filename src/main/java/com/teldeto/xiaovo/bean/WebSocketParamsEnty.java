/*
 * Flat holder for the fields of a WebSocket message: sender ID and flag, message type and content,
 * plan ID, text limit and start IDs. The private device type is fixed when the object is created.
 */
package com.teldeto.xiaovo.bean;

/**
 * webSocket传参
 */

public class WebSocketParamsEnty extends ProtocalObj {


    public int ContentType;

    // 用户ID
    public int UserIdFrom;

    // 用户标志
    public String UserFlagFrom;
    public String MessageType;
    public String Content;
    public int PlanId;
    public int TextLimit;
    public int StartSignalId;
    public int StartTextId;
    public int StartGoodId;
    // 设备类型
    private int DeviceType = 0x29;


}
