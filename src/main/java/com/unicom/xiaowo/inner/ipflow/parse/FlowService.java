/*
 * Builds and sends the SDK's signed POST queries, plus one unsigned GET for the province forbid
 * list. Each query first replaces the static config with a fresh ConfigStore for the given
 * context. It then fills a header set (timestamp, channel, version "3.0", signature, app id) and a
 * body set, and passes both with a base URL and a callback to an HttpRequester. Several callbacks
 * later read or write that same static config. A query started before an earlier response arrives
 * therefore swaps the store that the earlier callback sees.
 */
package com.unicom.xiaowo.inner.ipflow.parse;

import android.annotation.SuppressLint;
import android.content.Context;

import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.callback.ResultListener;
import com.unicom.xiaowo.inner.ipflow.callback.ServerInfoListener;
import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.http.HttpCallback;
import com.unicom.xiaowo.inner.ipflow.http.HttpRequester;
import com.unicom.xiaowo.inner.ipflow.http.NetworkClient;
import com.unicom.xiaowo.inner.ipflow.http.RequestParams;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.ConfigStore;
import com.unicom.xiaowo.inner.ipflow.tools.DeviceUtils;
import com.unicom.xiaowo.inner.ipflow.tools.codec.AesUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FlowService {

    //config
    static ConfigStore config;


    /**
     * The channel comes only from the config, so config must already be set; every caller assigns
     * it first.
     */
    private static String getChannel(Context context) {

        return config.getChannel();
    }

    /**
     * Joins the proxy base URL, which ends in "/", directly with an endpoint name such as
     * "chkUser.do".
     */
    private static String buildUrl(String path) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getProxyBaseUrl()).append(path);
        return stringBuilder.toString();
    }

    /**
     * The signature input is reqTime + channel + "3.0" + appid, passed through DeviceUtils.digest.
     * With channel "c1" and appid "a1", the input is the timestamp followed by "c13.0a1". The
     * callers put these same locals into the headers, so the signed values and the sent values
     * always match.
     */
    private static String sign(String channel, String reqTime, String appid) {

        String ret = new String();
        StringBuffer sb = new StringBuffer();
        sb.append(reqTime);
        sb.append(channel);
        sb.append("3.0");
        sb.append(appid);
        ret = DeviceUtils.digest(sb.toString());

        return ret;
    }

    public static void queryRegionInfo(Context context, SdkResult listener) {

        // Every query rebuilds the shared config from this context before anything reads it, and
        // the callbacks read the same static field later.
        config = new ConfigStore(context);
        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String appid = config.getAppId();
        String sign = sign(channel, reqTime, appid);

        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "3.0");
        headParams.put("sign", sign);
        headParams.put("appid", appid);

        //data
        RequestParams params = new RequestParams();
        params.clear();
        params.put("osType", "Android");
        params.put("sysVersion", String.valueOf(ServerConfig.sdkVersion));
        params.put("sdkVersion", "1.0_20170410");

        // RegionInfoCallback writes the returned province back into the shared config.
        HttpCallback callback = new RegionInfoCallback(listener);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        requester.request(buildUrl("getRegionInfo.do"), "POST", headParams, params, callback);

    }

    public static void queryPhoneNumber(Context context, ProvinceCallback listener) {

        config = new ConfigStore(context);
        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String appId = config.getAppId();
        String sign = sign(channel, reqTime, appId);

        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "3.0");
        headParams.put("sign", sign);
        headParams.put("appid", appId);

        //data
        RequestParams params = new RequestParams();
        params.clear();
        params.put("osType", "Android");
        params.put("sysVersion", String.valueOf(ServerConfig.sdkVersion));
        params.put("sdkVersion", "1.0_20170410");


        //随机生成唯一key
        StringBuilder unikeySb = new StringBuilder();
        // The key is the fixed prefix "010005" followed by 26 lowercase hex digits drawn with
        // SecureRandom, 32 characters in all.
        unikeySb.append("010005");
        char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 26; i++) {
            int index = random.nextInt(chars.length);
            unikeySb.append(chars[index]);
        }

        String unikey = unikeySb.toString();

        //URL
        StringBuilder sb = new StringBuilder();
        // The key travels in the query string rather than the body, and this URL is assembled by
        // hand instead of through buildUrl.
        sb.append(getProxyBaseUrl()).append("getPhoneNumByNetInfo.do").append("?unikey=").append(unikey);
        String url = sb.toString();

        HttpCallback callback = new PhoneNumberCallback(listener);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        requester.request(url, "POST", headParams, params, callback);
    }

    /**
     * The imsi is supplied by the caller, while the imei is read from the device.
     */
    public static void queryFlowTraffic(Context context, String imsi, SdkResult listener) {
        config = new ConfigStore(context);
        String reqTime = currentTimestamp();
        String imei = DeviceUtils.getImei(context);
        String channel = getChannel(context);
        String appid = config.getAppId();
        String sign = sign(channel, reqTime, appid);

        //Params
        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "3.0");
        headParams.put("sign", sign);
        headParams.put("appid", appid);

        RequestParams params = new RequestParams();
        params.clear();
        // The phone value here comes from the stored config, not from a caller argument.
        params.put("phone", config.getPhone());
        // imei and imsi are added only when non-null, so the body omits them rather than carrying
        // null values.
        if (imei != null) {
            params.put("imei", imei);
        }
        if (imsi != null) {
            params.put("imsi", imsi);
        }
        params.put("osType", "Android");
        params.put("sysVersion", String.valueOf(ServerConfig.sdkVersion));
        params.put("sdkVersion", "1.0_20170410");

        HttpCallback callback = new FlowTrafficCallback(listener);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        requester.request(buildUrl("getUserFlowTraffic.do"), "POST", headParams, params, callback);
    }

    /**
     * param must be non-null, since its length is read without a check.
     */
    public static void checkUser(Context context, String param, String imsi, CheckUserListener listener) {

        config = new ConfigStore(context);
        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String imei = DeviceUtils.getImei(context);
        String appid = config.getAppId();
        String sign = sign(channel, reqTime, appid);

        //Params
        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "3.0");
        headParams.put("sign", sign);
        headParams.put("appid", appid);

        //data
        RequestParams params = new RequestParams();
        params.clear();
        if (imei != null) {
            params.put("imei", imei);
        }
        if (imsi != null) {
            params.put("imsi", imsi);
        }
        // A param of exactly 24 characters is sent as the phone value; any other length falls back
        // to the phone stored in config.
        if (param.length() != 24) {
            params.put("phone", config.getPhone());
        }else {
            params.put("phone", param);
        }
        params.put("osType", "Android");
        params.put("sysVersion", String.valueOf(ServerConfig.sdkVersion));
        params.put("sdkVersion", "1.0_20170410");
        params.put("idkey", config.getIdKey());
        // 15*24*60*60*1000 is 1,296,000,000 ms, which is 15 days and still fits in an int. If at
        // least that long has passed since the stored last request time, "0" is sent; otherwise
        // the stored time is sent. A stored time of 0 makes the difference the whole current epoch
        // time, so it also sends "0".
        if(System.currentTimeMillis() - config.getLastReqTime() >= (long)(15*24*60*60*1000)){
            params.put("lastReqTime", "0");
        }else{
            params.put("lastReqTime", String.valueOf(config.getLastReqTime()));
        }

        // CheckUserCallback decrypts the answer with the encrypt key read from this static config
        // at response time, not at request time.
        HttpCallback callback = new CheckUserCallback(listener);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        requester.request(buildUrl("chkUser.do"), "POST", headParams, params, callback);
    }

    public static void queryFlowInfo(Context context, String param, String imsi, ResultListener listener){

        config = new ConfigStore(context);
        String reqTime = currentTimestamp();
        String channel = getChannel(context);
        String imei = DeviceUtils.getImei(context);
        String appid = config.getAppId();
        String sign = sign(channel, reqTime, appid);

        //params
        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "3.0");
        headParams.put("sign", sign);
        headParams.put("appid", appid);

        RequestParams params = new RequestParams();
        params.clear();
        if (imei != null) {
            params.put("imei", imei);
        }
        if (imsi != null) {
            params.put("imsi", imsi);
        }
        // Unlike checkUser and queryServerInfo, param is sent as the phone value as given, with no
        // length rule.
        params.put("phone", param);
        params.put("osType", "Android");
        params.put("sysVersion", String.valueOf(ServerConfig.sdkVersion));
        params.put("sdkVersion", "1.0_20170410");

        HttpCallback callback = new FlowInfoCallback(listener);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        requester.request(buildUrl("getUserFlowInfo.do"), "POST", headParams, params, callback);

    }

    public static void queryServerInfo(final Context context, String param, String imsi, ServerInfoListener listener) {

        config = new ConfigStore(context);

        String reqTime = currentTimestamp();
        String channel = getChannel(context);

        // The key is captured now and handed to ServerInfoCallback, so the response is parsed with
        // this key even if config is replaced before it arrives.
        String encryKey = config.getEncryptKey();

        String imei = DeviceUtils.getImei(context);
        String appid = config.getAppId();
        String sign = sign(channel, reqTime, appid);


        //params
        RequestParams headParams = new RequestParams();
        headParams.clear();
        headParams.put("reqTime", reqTime);
        headParams.put("channel", channel);
        headParams.put("version", "3.0");
        headParams.put("sign", sign);
        headParams.put("appid", appid);

        RequestParams params = new RequestParams();
        params.clear();
        if (imei != null) {
            params.put("imei", imei);
        }
        if (imsi != null) {
            params.put("imsi", imsi);
        }
        // Same 24-character rule as in checkUser.
        if (param.length() != 24) {
            params.put("phone", config.getPhone());
        }else {
            params.put("phone", param);
        }
        params.put("osType", "Android");
        params.put("sysVersion", String.valueOf(ServerConfig.sdkVersion));
        params.put("sdkVersion", "1.0_20170410");
        // The token is the plaintext token from config, encrypted with AesUtils under the encrypt
        // key. If encryption throws, the stack trace is printed and the request still goes out,
        // without a token field.
        try {
            params.put("token", AesUtils.encrypt(config.getTokenPlaintext(), config.getEncryptKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fixed request options: protocol list "1,2", proxy flag 1 and an empty domain.
        params.put("protocol", "1,2");

        params.put("proxy", String.valueOf(1));
        params.put("domain", "");

        HttpCallback callback = new ServerInfoCallback(listener, encryKey);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        requester.request(buildUrl("getServerInfo.do"), "POST", headParams, params, callback);

    }

    @SuppressLint("SimpleDateFormat")
    private static String currentTimestamp() {
        // The timestamp is ten digits of month, day, hour, minute and second, with no year. It is
        // taken from the device clock in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        return sdf.format(new Date());
    }

    /**
     * The province forbid list is fetched by GET with no signature or timestamp; the user code,
     * channel and app id travel in the query string.
     */
    public static void queryProvinceForbid(Context context, ProvinceCallback listener) {
        config = new ConfigStore(context);
        String channel = getChannel(context);
        String appid = config.getAppId();

        HttpCallback callback = new ProvinceForbidCallback(listener);
        HttpRequester requester = new HttpRequester(new NetworkClient());
        // Both forbid URLs already carry "?serviceid=...", so the extra values are appended with
        // "&".
        requester.sendWithBody((getForbidUrl() + "&usercode=" + config.getUserCode()
                + "&cpid=" + channel
                + "&appid=" + appid),
                "GET",
                "",
                callback);
    }

    private static String getProxyBaseUrl() {
        // An address from ServerConfig, when set, overrides both built-in hosts. The path is
        // joined to it with no separator added.
        if (ServerConfig.server() != null) {
            return ServerConfig.server() + "wf-service/proxy/";
        }
        // serverType 1 selects the first built-in proxy host, and any other value selects the
        // second.
        if(config.getServerType() == 1){
            return "http://203.0.113.1:9093/wf-service/proxy/";
        }
        return "http://gateway.example:9093/wf-service/proxy/";
    }

    private static String getForbidUrl(){
        if (ServerConfig.server() != null) {
            return ServerConfig.server() + "server/store/servicedata.do?serviceid=getPidProvinceForbid";
        }
        // Here the test is serverType 0: 0 picks the first forbid host, and any other value picks
        // the second.
        if(config.getServerType() == 0){
            return "http://data.example:8180/server/store/servicedata.do?serviceid=getPidProvinceForbid";
        }
        return "http://203.0.113.2:50010/server/store/servicedata.do?serviceid=getPidProvinceForbid";
    }

}
