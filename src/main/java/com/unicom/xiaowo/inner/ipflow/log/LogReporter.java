/*
 * Builds and posts one analytics record for each sendLog call. Device and account fields come from
 * DeviceUtils and the encrypted ConfigStore, the event's own fields come from LogEntry, and the
 * merged JSON is sent as a POST body. The target host depends on the stored debug mode unless a
 * configured server base is present. The reply only reaches LogCallback, which logs it.
 */
package com.unicom.xiaowo.inner.ipflow.log;

import android.content.Context;

import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.response.LogEntry;
import com.unicom.xiaowo.inner.ipflow.http.HttpRequester;
import com.unicom.xiaowo.inner.ipflow.http.NetworkClient;
import com.unicom.xiaowo.inner.ipflow.log.support.ConfigStore;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.DeviceUtils;

import org.json.JSONObject;

public class LogReporter {

    private ConfigStore configStore;

    /**
     * The store is built here, so the account fields read in buildCommonParams reflect whatever
     * was persisted at the time of each send.
     */
    public LogReporter(Context context) {
        configStore = new ConfigStore(context);
    }

    private JSONObject buildCommonParams(Context context) {
        JSONObject param = new JSONObject();
        // An exception stops filling the object but the fields added so far are still returned;
        // netType is "0" only when DeviceUtils reports exactly "3/4G", and "1" for any other
        // network.
        try {
            // 公共参数
            String netType = DeviceUtils.getNetworkType(context).equals("3/4G") ? "0" : "1";
            param.put("androidOS", DeviceUtils.getOsVersion());
            param.put("networkType", netType);
            param.put("userCode", configStore.getPhoneNumNotEncry());
            param.put("cpid", configStore.getCpid());
            param.put("appid", configStore.getAppid());
            param.put("imei", DeviceUtils.getImei(context));
            param.put("logtype", 1);
            param.put("UA", "");// 访问标识
            param.put("imsi", configStore.getImsi1());
            param.put("reqTime", DeviceUtils.getCurrentTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    public void sendLog(Context context, LogEntry log, String subUrl) {
        String fullUrl = "";
        JSONObject param = buildCommonParams(context);
        // If copying the entry fails, the error is logged and the upload still goes ahead with
        // whatever fields were already added.
        try {
            param.put("openType", log.getOpenType());
            param.put("isFirst", log.getIsFirst());
            param.put("pushID", log.getPushID());
            param.put("visitType", log.getVisitType());
            param.put("buttonClick", log.getButtonClick());
            param.put("name", log.getName());
            param.put("clickEvent", log.getClickEvent());
            param.put("mainType", log.getMainType());
            param.put("loadingType", log.getLoadingType());
            param.put("isFreePackage", log.getIsFreePackage());
            param.put("isSuccess", log.getIsSuccess());
            param.put("isAutoLogin", log.getIsAutoLogin());
            param.put("isAutoGet", log.getIsAutoGet());
            param.put("ext1", log.getExt1());
            param.put("ext2", log.getExt2());
            param.put("ext3", log.getExt3());
            param.put("ext4", log.getExt4());
            param.put("ext5", log.getExt5());
            param.put("ext6", log.getExt6());
            param.put("ext7", log.getExt7());
            param.put("ext8", log.getExt8());
            param.put("isCache", log.getIsCache());
        } catch (Exception e) {
            WoLogger.error("sendLog catch error, errorMsg:" + (e != null ? e.getMessage() : ""));
        }

        WoLogger.debug("sendLog, param:" + param.toString());
        try {
            // A stored debug mode of 1 picks the first host; any other value, including the
            // default 0, picks the second.
            if (configStore.getDebugMode() == 1) {
                fullUrl = "http://203.0.113.12:8060/logserver/woflow/" + subUrl;
            } else {
                fullUrl = "http://log-server.example:8061/logserver/woflow/" + subUrl;
            }
            // A non-null ServerConfig.server() replaces both hosts and is joined with no
            // separator, so it must end with "/"; for example, a base ending in "/" plus subUrl
            // "x" yields that base followed by "logserver/woflow/x".
            if (ServerConfig.server() != null) {
                fullUrl = ServerConfig.server() + "logserver/woflow/" + subUrl;
            }
            // A new requester and network client are created for every record, and sending is not
            // awaited here; the outcome is handled only by LogCallback.
            HttpRequester httpRequester = new HttpRequester(new NetworkClient());
            httpRequester.sendWithBody(fullUrl, "POST", param.toString(), new LogCallback(this));
        } catch (Exception e) {
            WoLogger.error("sendLog catch error, errorMsg:" + (e != null ? e.getMessage() : ""));
        }
    }
}
