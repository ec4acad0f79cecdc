package com.unicom.xiaowo.inner.ipflow.response;

/**
 * One log event. The controller fills it by its event names; LogReporter reads it by the log
 * server's field names: the event name is "name", its type "mainType", its result "isSuccess", the
 * auto mode "isAutoGet", step, detail, extra and phone number "ext1" to "ext4". The event id is the
 * payload: the path the event is posted under.
 */
public class LogEntry {

    /**
     * Every field starts out null; one that is never set is dropped from the report, like the
     * unfilled fields below.
     */
    private String eventId;
    private String eventName;
    private String step;
    private String autoMode;
    private String result;
    private String type;
    private String detail;
    private String extra;
    private String phoneNumber;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setAutoMode(String autoMode) {
        this.autoMode = autoMode;
    }

    public void setExtraInfo(String autoMode) {
        this.autoMode = autoMode;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Alias of setResult: both fill the one field that getIsSuccess reports.
     */
    public void setResultCode(String result) {
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPayload() {
        return eventId;
    }

    public String getName() {
        return eventName;
    }

    public String getMainType() {
        return type;
    }

    public String getIsSuccess() {
        return result;
    }

    public String getIsAutoGet() {
        return autoMode;
    }

    /**
     * ext1 to ext4 carry step, detail, extra and phone, in that order; swapping two getters moves
     * values between the log server's fields.
     */
    public String getExt1() {
        return step;
    }

    public String getExt2() {
        return detail;
    }

    public String getExt3() {
        return extra;
    }

    public String getExt4() {
        return phoneNumber;
    }

    // Fields of the log server's format that this SDK's events don't fill; JSONObject.put drops them.
    public String getOpenType() { return null; }
    public String getIsFirst() { return null; }
    public String getPushID() { return null; }
    public String getVisitType() { return null; }
    public String getButtonClick() { return null; }
    public String getClickEvent() { return null; }
    public String getLoadingType() { return null; }
    public String getIsFreePackage() { return null; }
    public String getIsAutoLogin() { return null; }
    public String getExt5() { return null; }
    public String getExt6() { return null; }
    public String getExt7() { return null; }
    public String getExt8() { return null; }
    public String getIsCache() { return null; }
}
