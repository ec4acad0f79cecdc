package com.teldeto.xiaovo.bean;

/**
 * 播放日志的请求体，GN100Api.postPlayVideoLog 以 toJson() 发送
 */
public class PlayVideoLogParams extends ProtocalObj {
    /**
     * Ints, so string ids such as those in PlayPlanInfoResult must be converted before filling
     * these.
     */
    public int planId;
    public int uid;
    public int duration;
}
