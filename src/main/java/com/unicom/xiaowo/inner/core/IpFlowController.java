/*
 * Decides whether an app's traffic can be routed through a carrier proxy, and turns that proxy on
 * or off. init reads the SIM's IMSI and compares it with the cached one. It then checks the cached
 * phone number, province orders and order relation against their time limits, and falls back to
 * FlowService queries or one-key registration when a cache entry is missing or stale. Every
 * outcome goes through notifyResult, which stores the code, may switch mode, rebuilds the web-page
 * url and calls the listeners. startOrStopProxy then configures WoProxyUtils from the cached
 * addresses. State lives in the singleton, the static main-looper handler, the static mode and the
 * ConfigStore cache, which init creates.
 */
package com.unicom.xiaowo.inner.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.unicom.xiaowo.inner.ipflow.callback.ResultListener;
import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.crypto.RequestSigner;
import com.unicom.xiaowo.inner.ipflow.http.HttpRequester;
import com.unicom.xiaowo.inner.ipflow.http.NetworkClient;
import com.unicom.xiaowo.inner.ipflow.http.ResultHandler;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.LogReporter;
import com.unicom.xiaowo.inner.ipflow.log.support.ConfigStore;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.parse.FlowService;
import com.unicom.xiaowo.inner.ipflow.parse.ResponseParser;
import com.unicom.xiaowo.inner.ipflow.proxy.ProxyManager;
import com.unicom.xiaowo.inner.ipflow.response.LogEntry;
import com.unicom.xiaowo.inner.ipflow.tools.DeviceUtils;
import com.unicom.xiaowo.inner.ipflow.tools.WoProxyUtils;
import com.unicom.xiaowo.inner.ipflow.tools.codec.AesUtils;
import com.unicom.xiaowo.inner.ui.WebViewDialog;

import java.io.UnsupportedEncodingException;
import java.util.MissingFormatArgumentException;
import java.util.UUID;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; most members read cache and context, which are first
 * assigned in init (or lazily by a few public setters).
 */
public class IpFlowController {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static IpFlowController instance;
    /**
     * Listener passed to init; it receives every non-progress result in notifyResult, before the
     * per-call listener.
     */
    private SdkResult callback;
    @SuppressLint({"HandlerLeak"})
    static Handler handler = null;
    /**
     * Comes from the init argument or from a device lookup; an empty value makes init try the
     * cached phone number or a network number query instead.
     */
    private String imsi = "";
    Context context;
    ConfigStore cache;
    /**
     * Encrypted number as stored in the cache; callers pass it through decrypt before sending it
     * to FlowService.
     */
    String phoneNumber = "";
    private static WoProxyUtils proxyUtils = null;
    /**
     * Page address built by updateUrl and opened by showWebDialog; reportResult type 3 inspects it
     * for a "timeout=" parameter.
     */
    String url = "";
    boolean autoEnabled = false;
    /**
     * Starts true; needInit overwrites it with autoEnabled at the end of every call, so a
     * manual-mode check is treated as first only after an auto-mode call or on first use.
     */
    private boolean firstCheck = true;
    /**
     * Last non-progress result code; 9998 means no final result yet, and reportResult resets it to
     * that value.
     */
    private int resultCode = 9998;
    private String resultMessage = "";
    /**
     * Progress marker set to 1003, 1011 or 1012 as the flow advances and cleared to 0 by each
     * delivered result.
     */
    int stage = 0;
    /**
     * Retries used in the current round; retryOrNotify and retryLater stop at 3, and it is reset
     * to 0 before each new query round.
     */
    int retryCount = 0;
    /**
     * Delay in milliseconds for every retry task posted on handler.
     */
    private int retryDelay = 3000;
    /**
     * Start time of a pending post-action refresh, or -1 when none is pending; scheduleNextRefresh
     * consumes it and resets it to -1.
     */
    private static long startTime = -1L;
    WebViewDialog webDialog;
    /**
     * When true, the next notifyResult call is dropped whatever its code, and the flag clears
     * itself.
     */
    boolean skipNext;
    /**
     * Last mode passed to switchMode (also persisted in cache); startProxy uses it as the proxy
     * action, where 0 starts the proxy and other values close it.
     */
    private static int mode = 1;
    static boolean stopped = false;

    LogReporter proxyState;

    /**
     * Posted 120 s after init; any non-progress result removes it, so it runs only if init's flow
     * never reaches a final code.
     */
    private Runnable timeoutTask = new LoginTimeoutTask(this);

    /**
     * Posted 120 s after a refresh report (reportResult type 3); removed the same way as
     * timeoutTask.
     */
    private Runnable refreshTimeoutTask = new TimeoutTask(this);

    public SdkResult listener = new ResultNotifier(this);

    /**
     * Receives the order-relation query started by queryProvinceOrder.
     */
    private ResultListener imsiCallback = new OrderQueryCallback(this);

    /**
     * Receives the one-key registration response, with delivery on the main looper.
     */
    private ResultHandler authCallback = new PhoneNumberHandler(this, Looper.getMainLooper());

    ProvinceCallback provinceCallback = new PhoneNumberCallback(this);

    /**
     * Requires handler to exist; the private constructor guarantees that by calling initHandler.
     */
    final void scheduleRefresh() {
        handler.postDelayed(new RetryFlowOrderTask(this), retryDelay);
    }

    private void initProxy() {
        if (proxyUtils == null) {
            proxyUtils = new WoProxyUtils();
        }
    }

    /**
     * Decides whether init must run the cache/network flow (true) or can report the stored result
     * at once (false). In auto mode, a previous code 0 is rewritten to 1016 with the WiFi message
     * and returns false, a code of 1016 returns false, and any other code returns true. In manual
     * mode, the first check with code 0 or 1016 and a valid address cache switches to mode 0 but
     * still returns true; later checks return false only for code 0 in mode 0.
     */
    private boolean needInit() {
        boolean flag = true;
        boolean needInit = false;
        if (autoEnabled) {
            if (resultCode != 1016) {
                if (resultCode == 0) {
                    resultCode = 1016;
                    resultMessage = "当前状态为WIFI，关闭免流开关";
                } else {
                    needInit = true;
                }
            }
            WoLogger.debug(resultCode + ":needInit=" + needInit);
        } else {
            if (firstCheck) {
                if ((resultCode == 1016 || resultCode == 0) && isIpCached()) {
                    switchMode(context, 0, this.callback);
                }
            } else if (resultCode == 0 && mode == 0) {
                flag = false;
            }
            WoLogger.debug(resultCode + ":needInit=" + flag);
            needInit = flag;
        }
        // Leaves firstCheck false after a manual-mode call, so the mode-0 switch above happens
        // only once until auto mode runs again.
        firstCheck = autoEnabled;
        return needInit;
    }

    private boolean hasIdKey() {
        return !TextUtils.isEmpty(cache.getIdKey());
    }

    /**
     * Province orders expire after one hour (3600000 ms); a missing or expired entry posts a
     * progress message and returns false.
     */
    private boolean isProvinceCached() {
        boolean res = false;
        if (TextUtils.isEmpty(cache.getProvinceOrders())) {
            notifyResult(9998, "省份订购信息未缓存", false, -1, null);
        } else {
            long lastTIme = cache.getProvinceOrderTime();
            if (System.currentTimeMillis() - lastTIme > 3600000L) {
                notifyResult(9998, "省份订购信息缓存已失效", false, -1, null);
            } else {
                res = true;
            }
        }
        return res;
    }

    /**
     * Order relation expires after 24 hours (86400000 ms); an entry older than that counts as
     * absent.
     */
    private boolean isOrderCached() {
        boolean res = false;
        if (TextUtils.isEmpty(cache.getOrderInfo())) {
            notifyResult(9998, "订购关系未缓存", false, -1, null);
        } else {
            long lastTIme = cache.getOrderTime();
            if (System.currentTimeMillis() - lastTIme > 86400000L) {
                notifyResult(9998, "订购关系缓存已失效", false, -1, null);
            } else {
                res = true;
            }
        }
        return res;
    }

    /**
     * Side effect: reloads phoneNumber from the cache, so the field becomes empty when nothing is
     * cached.
     */
    private boolean isPhoneCached() {
        boolean res = false;
        this.phoneNumber = cache.getPhoneNumber();
        if (TextUtils.isEmpty(this.phoneNumber)) {
            notifyResult(9998, "手机号码未缓存", false, -1, null);
        } else {
            notifyResult(9998, "手机号码已缓存：" + this.phoneNumber, false, -1, null);
            res = true;
        }
        return res;
    }

    /**
     * Both the service and the domain address must be present and younger than 24 hours; a missing
     * address returns false without any progress message, unlike the other cache checks.
     */
    private boolean isIpCached() {
        boolean res = false;
        if (!(TextUtils.isEmpty(cache.getServiceAddress())
                || TextUtils.isEmpty(cache.getDomainAddress()))) {
            long lastTIme = cache.getAddressTime();
            if (System.currentTimeMillis() - lastTIme > 86400000L) {
                notifyResult(9998, "IP地址缓存已失效", false, -1, null);
            } else {
                res = true;
            }
        }
        return res;
    }

    /**
     * Returns 1015 after logging a no-order event when buildOrderJson yields "" or "[]" (nothing
     * cached, or no entry with canUse true); otherwise returns 1004.
     */
    final int getOrderStatus() {
        LogEntry logEntry;
        String orderInfo = buildOrderJson();
        if (TextUtils.isEmpty(orderInfo) || orderInfo.equals("[]")) {
            logEntry = new LogEntry();
            logEntry.setEventId("woflow0023");
            logEntry.setStep("3");
            logEntry.setEventName("WoFlowNoOrder");
            logEntry.setAutoMode(autoEnabled + "");
            WoLogger.info("xiaowo:0023-3");
            sendLog(logEntry);
            return 1015;
        }
        return 1004;
    }

    private void initHandler() {
        if (handler == null) {
            handler = new UiMessageHandler(this, Looper.getMainLooper());
        }
    }

    /**
     * Safe to call before the constructor has run because initHandler creates the handler on
     * demand; the UiMessageHandler consumes what 0 with the LogEntry as obj.
     */
    void sendLog(LogEntry log) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = log;
        initHandler();
        handler.sendMessage(msg);
    }

    /**
     * Always returns true; the real outcome arrives later through authCallback.
     */
    private boolean authenticate() {
        oneKeyRegister(authCallback);
        return true;
    }

    /**
     * Sends {"one_key_reg":{"imsi":...}} as a UTF-8 text/plain entity, with a unikey made from a
     * random UUID without its dashes (32 hex characters). On an encoding or JSON error the request
     * is not sent, and only a log line is written.
     */
    private void oneKeyRegister(ResultHandler authCallback) {
        JSONObject root = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("imsi", this.imsi);
            root.put("one_key_reg", params);
            StringEntity entity = new StringEntity(root.toString(), "text/plain", "UTF-8");
            String url = "one_key_reg?unikey=" + UUID.randomUUID().toString().replace("-", "");
            WoLogger.debug("request url: https://api.example/user/uac/user/" + url);
            WoLogger.debug("request param: " + root.toString());
            new HttpRequester(new NetworkClient()).postEntity(this.context, url, "one_key_reg", entity, authCallback);
        } catch (UnsupportedEncodingException e) {
            Log.e("IpFlowSys", "oneKeyRegAndLogin() catch UnsupportedEncodingException e:" + (e == null ? "null" : e.getMessage()));
        } catch (JSONException e2) {
            Log.e("IpFlowSys", "oneKeyRegAndLogin() catch JSONException e:" + (e2 == null ? "null" : e2.getMessage()));
        }
    }

    /**
     * The phone number is decrypted with the app key before the call; TokenCallback receives the
     * server-info response and the caller's listener.
     */
    final void queryFlowInfo(SdkResult result) {
        FlowService.queryServerInfo(this.context, decrypt(this.context, this.phoneNumber), this.imsi, new TokenCallback(this, result));
    }

    /**
     * Uses the phoneNumber field only as an emptiness check and sends the cache's decrypted number
     * instead. An empty field ends the flow with code 1003 and the order page (type 0) url.
     */
    final void queryProvinceOrder() {
        if (TextUtils.isEmpty(this.phoneNumber)) {
            notifyResult(1003, "获取手机号码失败", true, 0, null);
        } else {
            notifyResult(9998, "正在查询订购关系", false, -1, null);
            FlowService.queryFlowInfo(this.context, this.cache.getDecryptedPhone(), this.imsi, this.imsiCallback);
        }
    }

    /**
     * Runs HostResolveTask on a new thread, so the caller returns before any result.
     */
    void queryInfo(SdkResult result, boolean needCheck) {
        executeInBackground(new FreeFlowEnableCallback(this, result, needCheck));
    }

    /**
     * With a valid address cache, only manual mode triggers the toggle task and auto mode does
     * nothing. Without one, the server info is queried first.
     */
    final void checkAndRefresh(SdkResult result) {
        if (isIpCached()) {
            if (!autoEnabled) {
                executeAsync(new FreeFlowToggleCallback(this, result));
            }
        } else {
            queryInfo(result, false);
        }
    }

    /**
     * Needs a cached id key. With one, stage becomes 1012 and checkUser is called; without one, a
     * need-activation event is logged and code 1005 is reported with the activation page (type 2)
     * url.
     */
    void queryOrder(SdkResult result) {
        if (hasIdKey()) {
            stage = 1012;
            OrderStateCallback orderStateCallback = new OrderStateCallback(this, result);
            FlowService.checkUser(this.context, decrypt(this.context, this.phoneNumber), this.imsi, orderStateCallback);
            return;
        }
        LogEntry logEntry = new LogEntry();
        logEntry.setEventId("woflow0025");
        logEntry.setStep("1");
        logEntry.setEventName("WoFlowNeedActive");
        logEntry.setAutoMode(autoEnabled + "");
        sendLog(logEntry);
        WoLogger.info("xiaowo:0025-1");
        notifyResult(1005, "IDKEY为空，请激活", true, 2, result);
    }

    /**
     * Returns "" for an empty input or any decryption failure, so callers never receive an
     * exception, only an empty number.
     */
    String decrypt(Context context, String pnumber) {
        String decryptNumber = "";
        if (!TextUtils.isEmpty(pnumber)) {
            try {
                decryptNumber = AesUtils.decrypt(pnumber, this.cache.getAppKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decryptNumber;
    }

    /**
     * Passes no per-call listener, so only the listener registered in init hears the outcome.
     */
    final void startConnection() {
        queryOrder(null);
    }

    final void delayedCheck(SdkResult result) {
        handler.postDelayed(new RetryAuthTask(this, result), retryDelay);
    }

    /**
     * Builds url in one of two ways. With no cached url list, it formats a built-in template: type
     * 3 with a stored code of 1012, 1013, 1017 or 1018 adds "&timeout=1", and 1019 adds
     * "&timeout=2". With a list, the entry whose urlId matches is formatted, and only 1012 or 1013
     * add "&timeout=1". The last matching entry wins, and no match leaves url unchanged.
     */
    private void updateUrl(Context context, String urlId, int type) {
        try {
            // The code stored by notifyResult, not the in-memory resultCode, drives the timeout
            // suffix.
            int ipStage = cache.getResultCode();
            String urls = cache.getUrlList();
            if (TextUtils.isEmpty(urls) || "[]".equals(urls)) {
                String temp = "";
                if (type == 3 && (ipStage == 1013
                        || ipStage == 1012
                        || ipStage == 1017
                        || ipStage == 1018
                        || ipStage == 1019)) {
                    temp = "&timeout=1";
                    if (ipStage == 1019) {
                        temp = "&timeout=2";
                    }
                }
                String pInfo = buildOrderJson();
                // pinfo carries the usable province orders as URI-encoded JSON, or is left empty
                // when nothing is cached.
                String urlStr2 = temp + "&pinfo=" + (TextUtils.isEmpty(pInfo) ? "" : Uri.encode(pInfo));
                this.url = buildUrlWithParams(getBaseUrl(), (getUrlFormat(type) + "&serviceStatus=%s")) + urlStr2;
                return;
            }
            String tempUrl = "";

            JSONArray jsonArray = new JSONArray(urls);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject urlJson = (JSONObject) jsonArray.get(i);
                if (urlId.equals(urlJson.getString("urlId"))) {
                    tempUrl = urlJson.getString("url");
                    // The cached template receives the same seven arguments as buildUrlWithParams;
                    // a template needing more placeholders throws MissingFormatArgumentException,
                    // which ends as a progress message.
                    tempUrl = String.format(tempUrl + "&serviceStatus=%s", cache.getAppId(), cache.getPhoneNumber(), "Android", ServerConfig.sdkVersion, cache.getSpId(), cache.getAppId(), String.valueOf(cache.getServiceStatus()));
                    if (type == 3 && (ipStage == 1013
                            || ipStage == 1012)) {
                        tempUrl = tempUrl + "&timeout=1";
                    }
                    String pInfo = buildOrderJson();
                    this.url = tempUrl + "&pinfo=" + (TextUtils.isEmpty(pInfo) ? "" : Uri.encode(pInfo));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (MissingFormatArgumentException e2) {
            notifyResult(9998, "地址出错，请初始化SDK", false, -1, null);
        }
    }

    /**
     * The base has no placeholder, so the template's leading %s takes the app id. For type 0 the
     * result is base + appId +
     * "/order.html?phoneNumber=<number>&osType=Android&osVer=<sdkVersion>&spid=<spId>&appid=<appId>&serviceStatus=<status>".
     */
    private String buildUrlWithParams(String urlBase, String fmt) {
        return String.format(urlBase + fmt, cache.getAppId(), cache.getPhoneNumber(), "Android", ServerConfig.sdkVersion, cache.getSpId(), cache.getAppId(), String.valueOf(cache.getServiceStatus()));
    }

    /**
     * Types outside 0 to 3 yield an empty template.
     */
    private String getUrlFormat(int type) {
        String url = "";

        switch (type) {
            case 0:
                url = "%s/order.html?phoneNumber=%s&osType=%s&osVer=%s&spid=%s&appid=%s";
                break;
            case 1:
                url = "%s/unorder.html?phoneNumber=%s&osType=%s&osVer=%s&spid=%s&appid=%s";
                break;
            case 2:
                url = "%s/active.html?phoneNumber=%s&osType=%s&osVer=%s&spid=%s&appid=%s";
                break;
            case 3:
                url = "%s/flowquery.html?phoneNumber=%s&osType=%s&osVer=%s&spid=%s&appid=%s";
                break;
        }

        return url;
    }

    /**
     * A server from ServerConfig takes precedence; otherwise server type 0 selects one built-in
     * base and any other value selects the second.
     */
    private String getBaseUrl() {
        if (ServerConfig.server() != null) {
            return ServerConfig.server() + "ShieldServer/";
        }
        return cache.getServerType() == 0 ? "http://shield.example/ShieldServer/"
                : "http://203.0.113.1:9093/ShieldServer/";
    }

    /**
     * Keeps only entries whose canUse is true, stripping pname and canUse before adding them; for
     * example [{"pname":"A","canUse":true,"id":1},{"canUse":false}] becomes [{"id":1}]. Returns ""
     * when nothing is cached and "[]" when no entry is usable. A JSON error returns the entries
     * collected so far.
     */
    private String buildOrderJson() {
        String map = cache.getProvinceOrders();
        JSONArray orders = new JSONArray();
        try {
            JSONArray preOrders;
            if (TextUtils.isEmpty(map)) {
                return "";
            }
            preOrders = new JSONArray(map);
            String tempStr = "";
            for (int i = 0; i < preOrders.length(); i++) {
                JSONObject obj = (JSONObject) preOrders.get(i);
                if (obj != null && obj.has("pname")) {
                    // tempStr is used only for the log line and keeps the previous entry's pname
                    // when an entry has none.
                    tempStr = obj.getString("pname");
                    obj.remove("pname");
                }
                if (obj.getBoolean("canUse")) {
                    tempStr = tempStr + obj.getString("canUse");
                    obj.remove("canUse");
                    orders.put(obj);
                }
                WoLogger.info("xiaowo:" + tempStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orders.toString();
    }

    /**
     * Retries through RetryAuthRequestTask up to three times; code 1019 skips retrying. After
     * that, the final code is reported with the flow-query page url and a pending refresh is
     * scheduled.
     */
    void retryOrNotify(SdkResult result, int code, String msg) {
        if (retryCount < 3 && code != 1019) {
            retryCount++;
            handler.postDelayed(new RetryAuthRequestTask(this, result), retryDelay);
        } else {
            notifyResult(code, msg, true, 3, result);
            scheduleNextRefresh();
        }
    }

    /**
     * Posts RetryServerInfoTask up to three times; the callback and msg parameters are not read
     * here.
     */
    final void retryLater(final SdkResult result, final int callback, final String msg) {
        if (retryCount < 3) {
            retryCount++;
            handler.postDelayed(new RetryServerInfoTask(this, result), (long) retryDelay);
        } else if (!stopped) {
        }
    }

    /**
     * Runs ServerAddressTask on a new plain thread, so the callback runs off the main thread
     * unless the task posts back.
     */
    private void executeAsync(ProvinceCallback callback) {
        new Thread(new ServerAddressTask(this, callback)).start();
    }

    private void loadImsi(Context context) {
        // ServerConfig.sdkVersion decides which device lookup is used; values below 21 take the
        // older one.
        if (ServerConfig.sdkVersion < 21) {
            this.imsi = DeviceUtils.getImsi(context);
        } else {
            this.imsi = DeviceUtils.getImsiLollipop(context);
        }
    }

    private void executeInBackground(ProvinceCallback callback) {
        new Thread(new HostResolveTask(this, callback)).start();
    }

    /**
     * A valid province cache goes straight to the order-state check; otherwise ServerInfoCallback
     * receives the province query result.
     */
    final void checkOrder() {
        if (isProvinceCached()) {
            handleOrderState();
        } else {
            ServerInfoCallback serverInfoCallback = new ServerInfoCallback(this);
            FlowService.queryProvinceForbid(this.context, serverInfoCallback);
        }
    }

    /**
     * The "no_order_info" value checked below is written by reportResult after a successful
     * unsubscribe, and lets a known absence of orders be served from cache for 24 hours.
     */
    final void handleOrderState() {
        this.stage = 1011;
        if (isOrderCached()) {
            notifyResult(9998, "订购关系已缓存", false, -1, null);
            LogEntry logEntry = new LogEntry();
            if ("no_order_info".equals(cache.getOrderInfo())) {
                logEntry.setEventId("woflow0023");
                logEntry.setStep("1");
                logEntry.setEventName("WoFlowNoOrder");
                logEntry.setAutoMode(autoEnabled + "");
                sendLog(logEntry);
                WoLogger.info("xiaowo:0023-1");
                // getOrderStatus decides between 1015 and 1004 from the usable province orders,
                // and the order page (type 0) url is rebuilt.
                notifyResult(getOrderStatus(), "无订购关系", true, 0, null);
            } else {
                logEntry.setEventId("woflow0022");
                logEntry.setStep("1");
                logEntry.setEventName("WoFlowGetFlowOrder");
                logEntry.setAutoMode(autoEnabled + "");
                sendLog(logEntry);
                notifyResult(9998, "有订购关系", false, -1, null);
                retryCount = 0;
                startConnection();
            }
        } else {
            // A missing or expired order relation resets the retry budget before querying the
            // server again.
            retryCount = 0;
            queryProvinceOrder();
        }
    }

    /**
     * Fires the what-1 message no sooner than 3 s after startTime. For example, a start 1200 ms
     * ago gives a delay of 1800 ms, and one 5000 ms ago gives 0. Resetting startTime to -1 makes
     * it fire at most once per recorded start.
     */
    final void scheduleNextRefresh() {
        if (startTime > 0L) {
            long delta = System.currentTimeMillis() - startTime;
            long delay = 0L;
            if (delta < 3000L) {
                delay = 3000L - delta;
            }
            Handler handler_tmp = handler;
            handler_tmp.sendEmptyMessageDelayed(1, delay);
            startTime = -1;
        }
    }

    /**
     * action 0 configures and starts the proxy, and any other value closes it. isOnlyProxy skips
     * onProxyResult, so no result or log is produced. isOnlyRefresh only updates the connection
     * info without start(), leaving code at -1, which onProxyResult reports as failure unless
     * isOnlyProxy is also set.
     */
    final void startOrStopProxy(int action, boolean isOnlyProxy, boolean isOnlyRefresh, SdkResult result) {
        initProxy();
        if (action == 0) {
            String[] serviceInfo = cache.getServiceAddress().split(":");
            String[] domainInfo = cache.getDomainAddress().split(":");
            String pid = ResponseParser.parsePid(cache.getOrderInfo());
            String phoneNumber = cache.getDecryptedPhone();
            String appId = cache.getAppId();

            long timeStamp = System.currentTimeMillis();
            // Each cached address must split into exactly host and port; otherwise the
            // ServerConfig host is used, with port1 for the connection and port2 for the domain
            // proxy, and with no host configured the start fails with 9997.
            if (serviceInfo != null && serviceInfo.length == 2 && domainInfo != null && domainInfo.length == 2) {
                if (isOnlyRefresh) {
                    WoLogger.info("Refresh tcp info.");
                }
                WoLogger.debug(serviceInfo[0].replace(".", "") + serviceInfo[1]);
                // The signature and the string form of timeStamp come from the same value, so both
                // describe one moment; the last argument adds fresh random digits.
                proxyUtils.setConnInfo(serviceInfo[0], Integer.valueOf(serviceInfo[1]),
                        "xiaowo", phoneNumber, pid, appId, RequestSigner.signParams(phoneNumber, pid, appId,
                                cache.getSignKey(), timeStamp), String.valueOf(timeStamp), RequestSigner.randomDigits());
                int code = -1;
                if (!isOnlyRefresh) {
                    code = proxyUtils.start();
                }
                if (!isOnlyProxy) {
                    onProxyResult(code, action, serviceInfo, domainInfo, result);
                }
            } else if (!TextUtils.isEmpty(ServerConfig.host)) {
                if (isOnlyRefresh) {
                    WoLogger.info("Refresh tcp info.");
                }
                proxyUtils.setConnInfo(ServerConfig.host, Integer.valueOf(ServerConfig.port1), "xiaowo", phoneNumber, pid, appId,
                        RequestSigner.signParams(phoneNumber, pid, appId, cache.getSignKey(), timeStamp),
                        String.valueOf(timeStamp), RequestSigner.randomDigits());
                int code = -1;
                if (!isOnlyRefresh) {
                    code = proxyUtils.start();
                }
                if (!isOnlyProxy) {
                    onProxyResult(code, action, serviceInfo, new String[]{ServerConfig.host, ServerConfig.port2}, result);
                }
            } else {
                notifyResult(9997, "免流开启失败", true, 3, result);
                WoLogger.info("Service start failed.");
                WoLogger.info("Server url list is null");
            }
        } else {
            WoLogger.info("proxy close()");
            int code = proxyUtils.close();
            if (!isOnlyProxy) {
                onProxyResult(code, action, null, null, result);
            }
        }
    }

    /**
     * Refreshes the web dialog and ProxyManager first. A successful start sets the system proxy to
     * the domain host and port, reports 0 and schedules the refresh; a successful stop resets the
     * proxy. Every call ends with a woflow0024 log.
     */
    private void onProxyResult(int code, int action, String[] serviceInfo, String[] domainInfo, SdkResult result) {
        LogEntry logEntry;
        if (this.webDialog != null) {
            this.webDialog.applyIpFlow();
        }
        ProxyManager.runRefresh();
        if (action == 0) {
            if (code == 0) {
                ProxyManager.setProxy(context, domainInfo[0], domainInfo[1]);
                WoLogger.info("Service start success.");
                notifyResult(0, "鉴权成功", true, 3, result);
                scheduleNextRefresh();
            } else {
                WoLogger.info("Service start failed.");
                notifyResult(9997, "免流开启失败", true, 3, result);
            }
        } else if (code == 0) {
            ProxyManager.resetProxy(this.context);
            WoLogger.info("Service stop success.");
        } else {
            WoLogger.info("Service stop failed.");
        }
        logEntry = new LogEntry();
        logEntry.setEventId("woflow0024");
        logEntry.setType(String.valueOf(99));
        // For a start, resultCode has already been updated by notifyResult above; in auto mode a 0
        // is logged as 1016.
        logEntry.setResult(resultCode + "");
        if (autoEnabled && resultCode == 0) {
            logEntry.setResult("1016");
        }
        logEntry.setDetail(action + "");
        logEntry.setExtra(String.valueOf(code));
        logEntry.setAutoMode(autoEnabled + "");
        logEntry.setPhoneNumber(cache.getPhoneNumber());
        logEntry.setEventName("WoFlowReauth");
        sendLog(logEntry);
    }

    /**
     * Creates the cache when needed, so it works before init.
     */
    public void setDebugLevel(Context context, int level) {
        if (cache == null) {
            cache = new ConfigStore(context);
        }
        cache.setDebugMode(level);
        new WoProxyUtils().setDebugMode(level);
    }

    public void getFlowInfo(SdkResult result) {
        WoLogger.debug("IcSys getFlowInfo");
        // Uses the imsi field as it stands, which is empty before init.
        FlowService.queryFlowTraffic(this.context, imsi, result);
    }

    public void getProvince(SdkResult result) {
        WoLogger.debug("IcSys getProvince");
        FlowService.queryRegionInfo(this.context, result);
    }

    public boolean init(Context context, String appid, String ccid, String key, boolean boo, SdkResult sdkResult) {
        // An empty imsi makes init read it from the device.
        return init(context, appid, ccid, key, "", boo, sdkResult);
    }

    /**
     * Stores the ids and listener, switches to mode 1 in auto mode, resolves the IMSI, logs, arms
     * the 120 s timeout and then branches. Empty IMSI leads to resolveProvince. An unchanged or
     * first-seen IMSI goes through needInit and the cache checks. A changed IMSI ends with 1005
     * (activation) when isUnicom accepts it, or 1002 otherwise. Always returns true; results
     * arrive via notifyResult.
     */
    public boolean init(Context context, String appid, String ccid, String key, String imsi, boolean autoEnabled, SdkResult sdkResult) {
        WoLogger.debug("IcSys init");
        WoLogger.info("1.0_20170410");
        this.context = context;
        this.cache = new ConfigStore(context);
        this.cache.setSpId(appid);
        this.cache.setAppId(ccid);
        this.cache.setAppKey(key);
        ProxyManager.setSdkInited(true);
        this.callback = sdkResult;
        this.autoEnabled = autoEnabled;
        if (this.autoEnabled) {
            switchMode(this.context, 1, null);
        }
        if (TextUtils.isEmpty(imsi)) {
            loadImsi(context);
        } else {
            this.imsi = imsi;
        }
        WoLogger.debug("imsi:" + this.imsi);
        LogEntry log = new LogEntry();
        log.setEventId("woflow0021");
        log.setEventName("WoFlowGetImsi");
        log.setAutoMode(this.autoEnabled + "");
        sendLog(log);
        this.stage = 1003;
        this.skipNext = false;
        notifyResult(9998, "检查是否缓存过手机号码", false, -1, null);
        initHandler();
        // Armed before any branch, so even an immediate final result below removes it again.
        handler.postDelayed(this.timeoutTask, 120000L);
        if (TextUtils.isEmpty(this.imsi)) {//获取imsi失败
            resolveProvince();
        } else if (TextUtils.isEmpty(this.cache.getImsi())
                || this.imsi.equals(this.cache.getImsi())) {//imsi未变化
            this.cache.setImsi(this.imsi);
            if (!needInit()) {
                // The stored code is replayed with the flow-query page (type 3) url rebuilt.
                notifyResult(resultCode, resultMessage, true, 3, null);
            } else if (isPhoneCached()) {
                checkOrder();
            } else {
                notifyResult(9998, "检查是否为联通号码", false, -1, null);
                if (DeviceUtils.isUnicom(this.imsi)) {//是联通卡
                    notifyResult(9998, "该手机号码为联通号码", false, -1, null);
                    authenticate();
                } else {//不是联通卡
                    notifyResult(1002, "该手机号码非联通号码", true, -1, null);
                }
            }
        } else if (DeviceUtils.isUnicom(this.imsi)) {
            LogEntry activeLog = new LogEntry();
            activeLog.setEventId("woflow0025");
            activeLog.setStep("2");
            activeLog.setEventName("WoFlowNeedActive");
            activeLog.setAutoMode(this.autoEnabled + "");
            sendLog(activeLog);
            WoLogger.info("xiaowo:0025-2");
            notifyResult(1005, "手机号码已变更，请激活", true, 2, null);
        } else {
            notifyResult(1002, "该手机号码非联通号码", true, -1, null);
        }
        return true;
    }

    /**
     * Uses the cached phone number when present; otherwise provinceCallback receives the number
     * query result.
     */
    private void resolveProvince() {
        if (isPhoneCached()) {
            checkOrder();
        } else {
            FlowService.queryPhoneNumber(this.context, this.provinceCallback);
        }
    }

    /**
     * Persists the mode and updates the static copy immediately, but ResultDeliveryTask runs later
     * on the main looper, so delivery to callback is asynchronous.
     */
    void switchMode(Context context, int mode, SdkResult callback) {
        this.cache.setMode(mode);
        IpFlowController.mode = mode;
        initHandler();
        handler.post(new ResultDeliveryTask(this, mode, callback));
    }

    // progress messages (code 9998) are not delivered to listeners
    void notifyResult(int code, String message, boolean reloadUrl, int type, SdkResult sdkResult) {
        // A pending skipNext swallows this call even for a final code.
        if (skipNext) {
            skipNext = false;
        } else if (code != 9998) {
            if (code != 9998) {
                // A final code cancels both 120 s timeouts and is persisted, so updateUrl and
                // setProxy can read it later.
                initHandler();
                handler.removeCallbacks(timeoutTask);
                handler.removeCallbacks(refreshTimeoutTask);
                cache.setResultCode(code);
            }
            resultCode = code;
            resultMessage = message;
            // Any final code other than 0, 1016, 9997 or 1013 forces mode 1.
            if (!(code == 0 || code == 1016 || code == 9997 || code == 1013)) {
                switchMode(this.context, 1, sdkResult);
            }
            if (reloadUrl) {
                updateUrlById(getUrlIdByType(type), type);
            }
            if (this.callback != null) {
                WoLogger.info("xiaowo:" + code);
                this.callback.onResult(code, message);
            }
            if (sdkResult != null) {
                sdkResult.onResult(code, message);
            }
            // stage is cleared only for delivered results, so progress messages keep the current
            // stage.
            stage = 0;
        }
    }

    private void updateUrlById(String urlId, int type) {
        updateUrl(context, urlId, type);
    }

    /**
     * Maps page types 0 to 3 to the cached url ids, and anything else to "-1".
     */
    private String getUrlIdByType(int type) {
        String urlId = "-1";
        switch (type) {
            case 0:
                urlId = "order";
                break;
            case 1:
                urlId = "unorder";
                break;
            case 2:
                urlId = "active";
                break;
            case 3:
                urlId = "flowquery";
                break;
        }
        return urlId;
    }

    /**
     * Handles the outcome of a page action: type 0 order, 1 unsubscribe, 2 activation, 3 refresh.
     * The SDK ids must already be cached. resultCode is reset to 9998 and mode 1 is set before the
     * switch. A successful type 0, 1 or 2 clears the related caches and reruns init with the
     * cached ids and IMSI.
     */
    public void reportResult(Context context, int type, int result, String number, String idKey) {
        LogEntry log = new LogEntry();
        log.setEventId("woflow0024");
        log.setType(type + "");
        log.setResult(result + "");
        log.setDetail(number);
        log.setExtra(idKey);
        log.setAutoMode(autoEnabled + "");
        log.setEventName("WoFlowReauth");
        sendLog(log);
        WoLogger.debug("type=" + type + ", resCode=" + result + ", phoneNumber=" + number + ", idKey="
                + (TextUtils.isEmpty(idKey) ? idKey : "***"));
        if (cache == null) {
            cache = new ConfigStore(context);
        }
        if (TextUtils.isEmpty(this.cache.getSpId())
                || TextUtils.isEmpty(this.cache.getAppId())
                || TextUtils.isEmpty(this.cache.getAppKey())) {
            notifyResult(9998, "请先初始化SDK", false, -1, null);
            return;
        }
        String desc = "";
        resultCode = 9998;
        switchMode(this.context, 1, this.callback);
        switch (type) {
            case 0://订购
                if (result == 0) {
                    if (!TextUtils.isEmpty(number)) {
                        this.cache.setPhoneNumber(number);
                        this.cache.setDecryptedPhone(decrypt(context, number));
                        // A new id key is the hash of the encrypted number plus the current
                        // millisecond time.
                        this.cache.setIdKey(DeviceUtils.hash(number + System.currentTimeMillis()));
                    }
                    cache.setOrderInfo("");
                    cache.setOrderTime(0L);
                    cache.setFlowInfo("");
                    this.cache.setFlowInfoTime(0L);
                    this.cache.setProvinceOrders("");
                    this.cache.setProvinceInfo("");
                    this.cache.setImsi(imsi);
                }
                desc = result == 0 ? "订购状态" : "订购";
                if (result == 0) {
                    startTime = System.currentTimeMillis();
                    init(context, cache.getSpId(), cache.getAppId(), cache.getAppKey(), cache.getImsi(), autoEnabled, callback);
                }
                break;
            case 1://退订
                if (result == 0) {
                    if (!TextUtils.isEmpty(number)) {
                        this.cache.setPhoneNumber(number);
                        this.cache.setDecryptedPhone(decrypt(context, number));
                    }
                    cache.setTokenInfo("");
                    cache.setTokenTime(0L);
                    // Writes the no-order value with the current time, so handleOrderState treats
                    // it as a fresh cached result.
                    cache.setOrderInfo("no_order_info");
                    cache.setOrderTime(System.currentTimeMillis());
                    cache.setIdKey("");

                    cache.setFlowInfo("");
                    this.cache.setFlowInfoTime(0L);
                    this.cache.setProvinceOrders("");
                    this.cache.setProvinceInfo("");
                    this.cache.setUserInfo("");
                }
                desc = result == 0 ? "退订状态" : "退订";
                if (result == 0) {
                    init(context, cache.getSpId(), cache.getAppId(), cache.getAppKey(), cache.getImsi(), autoEnabled, callback);
                }
                break;
            case 2://激活
                if (result == 0) {
                    if (!TextUtils.isEmpty(number)) {
                        this.cache.setPhoneNumber(number);
                        this.cache.setDecryptedPhone(decrypt(context, number));
                    }
                    if (!(TextUtils.isEmpty(idKey) || "undefined".equals(idKey))) {
                        this.cache.setIdKey(idKey);
                    }
                    this.cache.setImsi(imsi);

                    cache.setTokenInfo("");
                    cache.setTokenTime(0L);
                    cache.setOrderInfo("");
                    // With the order info cleared, isOrderCached already fails; the -1 time keeps
                    // the entry stale as well.
                    cache.setOrderTime(-1L);
                    cache.setFlowInfo("");
                    this.cache.setFlowInfoTime(0L);
                    this.cache.setProvinceOrders("");
                    this.cache.setProvinceInfo("");
                }
                desc = result == 0 ? "激活状态" : "激活";
                if (result == 0) {
                    startTime = System.currentTimeMillis();
                    init(context, cache.getSpId(), cache.getAppId(), cache.getAppKey(), cache.getImsi(), autoEnabled, callback);
                }
                break;
            case 3://刷新
                // A url without a timeout parameter is only rebuilt; one with it starts a fresh
                // order check with its own 120 s timeout, a new refresh start time and a full
                // retry budget.
                if (url.indexOf("timeout=") == -1) {
                    updateUrl(this.context, getUrlIdByType(3), 3);
                } else {
                    handler.postDelayed(refreshTimeoutTask, 120000L);
                    startTime = System.currentTimeMillis();
                    retryCount = 0;
                    queryOrder(listener);
                }
                break;
        }
        // Always posts a progress message (code 9998), so it never reaches the listeners.
        notifyResult(9998, result == 0 ? desc + "刷新成功" : desc + "失败", false, -1, null);
    }

    public void setDebugHandler(Context context, int initCode) {
        initHandler();
        // Hands the shared main-looper handler to ProxyManager together with the context.
        ProxyManager.configure(context, initCode, handler);
    }

    /**
     * Closes any open dialog first; url is "" when updateUrl never built one.
     */
    public void showWebDialog(Context context) {
        WoLogger.debug("url=" + this.url);
        if (webDialog != null) {
            webDialog.onClose();
            webDialog = null;
        }
        webDialog = new WebViewDialog(context, url);
        webDialog.show();
    }

    public void showUrlDialog(Context context, String url) {
        WoLogger.debug("url=" + url);
        if (webDialog != null) {
            webDialog.onClose();
            webDialog = null;
        }
        webDialog = new WebViewDialog(context, url);
        webDialog.show();
    }

    /**
     * Starts the proxy only in manual mode when the stored code is 0; isOnlyProxy true means no
     * result is reported and nothing is logged.
     */
    public void setProxy() {
        WoLogger.debug("IcSys setProxy");
        if (cache == null) {
            WoLogger.debug("Please init sdk first");
            notifyResult(9998, "请先初始化SDK", false, -1, null);
        } else if (cache.getResultCode() == 0) {
            if (!autoEnabled) {
                startOrStopProxy(0, true, false, null);
            }
        } else {
            WoLogger.info("auth error");
        }
    }

    /**
     * Creates the cache when needed, so it works before init.
     */
    public int getProxyType(Context context) {
        if (cache == null) {
            cache = new ConfigStore(context);
        }
        return cache.getServerType();
    }

    public static IpFlowController getInstance() {
        if (instance == null) {
            instance = new IpFlowController();
        }
        return instance;
    }

    /**
     * this.context is still null here because only init assigns it, so the timer receives null.
     */
    private IpFlowController() {
        initProxy();
        initHandler();
        ProxyManager.startTimer(handler, this.context);
    }

    public void setWebInfo(WebView obj, boolean boo) {
        WoLogger.debug("IcSys setInfo(view)");
        // Reads cache as it stands, which stays null until init or one of the setters that create
        // it has run.
        ProxyManager.applyUserAgent(obj, cache, boo);
    }

    /**
     * The static mode serves as the action: mode 0 starts the proxy, and any other mode closes it.
     */
    public void startProxy(boolean isOnlyProxy, boolean isOnlyRefresh) {
        startOrStopProxy(mode, isOnlyProxy, isOnlyRefresh, null);
    }
}
