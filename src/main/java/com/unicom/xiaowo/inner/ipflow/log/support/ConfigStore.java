/*
 * Persists the SDK's settings and session data as AES-encrypted strings in SdkStatusAdapter, one
 * string key per value. Each setter encrypts a value and writes it, and each getter reads and
 * decrypts, then maps an empty result to a type default. Strings default to "", times and the auth
 * result to -1, the service flag and debug mode to 0, and the proxy state to 1. Several alias
 * methods expose the same keys under other names, so they read and write the same stored values.
 * setDebugMode wipes the stored identity and session fields through reset.
 */
package com.unicom.xiaowo.inner.ipflow.log.support;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.storage.SdkStatusAdapter;
import com.unicom.xiaowo.inner.ipflow.tools.codec.AesUtils;

public class ConfigStore {

    /**
     * Backing store obtained from SdkStatusAdapter.getInstance; every value in this class goes
     * through it under a plain string key.
     */
    private SdkStatusAdapter store;
    /**
     * Set in the constructor from the stored debug mode. Because WoLogger.getInstance creates its
     * instance only once, only the first ConfigStore's debug flag reaches the WoLogger
     * constructor.
     */
    private WoLogger logger;

    /**
     * The store must be assigned before getDebugMode runs, because that call reads from it to
     * decide whether debug logging starts enabled.
     */
    public ConfigStore(Context context) {
        this.store = SdkStatusAdapter.getInstance(context);
        logger = WoLogger.getInstance(this.getDebugMode() == 1);
    }

    /**
     * Mode 0 encrypts and any other mode decrypts. On any exception the error is logged and "" is
     * returned, so a value that cannot be decrypted reads back as the getter's default, and a
     * failed encryption writes "".
     */
    private String transform(String strIn, int mode) {
        String strOut = "";
        try {
            if (mode == 0) {
                // 加密
                strOut = AesUtils.encrypt(strIn);
            } else {
                // 解密
                strOut = AesUtils.decrypt(strIn);
            }
        } catch (Exception e) {
            logger.error("mix error.");
            e.printStackTrace();
        }
        return strOut;
    }

    /**
     * Besides storing the mode and switching debug logging, this calls reset(true), so the app id,
     * cp id, key, numbers, token and cached addresses must be set again after changing the mode.
     */
    public boolean setDebugMode(int mode) {
        store.updateStatus2("debug_mode", transform(String.valueOf(mode), 0));
        logger.setEnabled(mode == 1);
        reset(true);
        return true;
    }

    /**
     * Returns 0 when nothing is stored or decryption fails. Any non-empty decrypted text is parsed
     * with Integer.valueOf.
     */
    public int getDebugMode() {
        String mode = transform(store.queryStatus2("debug_mode"), 1);
        return TextUtils.isEmpty(mode) ? 0 : Integer.valueOf(mode);
    }

    /**
     * Each setter returns true whether or not encryption succeeded; failures show only in the log.
     */
    public boolean setAppid(String appid) {
        store.updateStatus2("appid", transform(appid, 0));
        return true;
    }

    /**
     * Getters never return null: an empty or undecryptable value becomes "".
     */
    public String getAppid() {
        String appid = transform(store.queryStatus2("appid"), 1);
        return TextUtils.isEmpty(appid) ? "" : appid;
    }

    public boolean setCpid(String cpid) {
        store.updateStatus2("cpid", transform(cpid, 0));
        return true;
    }

    public String getCpid() {
        String cpid = transform(store.queryStatus2("cpid"), 1);
        return TextUtils.isEmpty(cpid) ? "" : cpid;
    }

    /**
     * String.valueOf turns a null argument into the text "null" before encryption, whereas
     * setAppid passes its argument to transform unchanged.
     */
    public boolean setImsi1(String imsi) {
        store.updateStatus2("imsi1", transform(String.valueOf(imsi), 0));
        return true;
    }

    public String getImsi1() {
        String imsi = transform(store.queryStatus2("imsi1"), 1);
        return TextUtils.isEmpty(imsi) ? "" : imsi;
    }

    public boolean setIdKey(String index) {
        store.updateStatus2("id_key", transform(String.valueOf(index), 0));
        return true;
    }

    public String getIdKey() {
        String index = transform(store.queryStatus2("id_key"), 1);
        return TextUtils.isEmpty(index) ? "" : index;
    }

    public boolean setPhoneNumNotEncry(String phoneNumNotEncry) {
        store.updateStatus2("phoneNumNotEncry", transform(phoneNumNotEncry, 0));
        return true;
    }

    public String getPhoneNumNotEncry() {
        String phoneNumNotEncry = transform(store.queryStatus2("phoneNumNotEncry"), 1);
        return TextUtils.isEmpty(phoneNumNotEncry) ? "" : phoneNumNotEncry;
    }

    public boolean setPhoneNumEncry(String phoneNumEncry) {
        store.updateStatus2("phoneNumEncry", transform(phoneNumEncry, 0));
        return true;
    }

    public String getPhoneNumEncry() {
        String phoneNumEncry = transform(store.queryStatus2("phoneNumEncry"), 1);
        return TextUtils.isEmpty(phoneNumEncry) ? "" : phoneNumEncry;
    }

    public boolean setLastGetTokenTime(long lastGetTokenTime) {
        store.updateStatus2("lastGetTokenTime", transform(String.valueOf(lastGetTokenTime), 0));
        return true;
    }

    /**
     * -1 means no time has been stored. After reset the stored value is 0 instead, so callers see
     * 0 rather than -1.
     */
    public long getLastGetTokenTime() {
        String lastGetTokenTime = transform(store.queryStatus2("lastGetTokenTime"), 1);
        return TextUtils.isEmpty(lastGetTokenTime) ? -1 : Long.valueOf(lastGetTokenTime);
    }

    public boolean setEntrcyKey(String key) {
        store.updateStatus2("entrcy_key", transform(key, 0));
        return true;
    }

    public String getEntrcyKey() {
        String key = transform(store.queryStatus2("entrcy_key"), 1);
        return TextUtils.isEmpty(key) ? "" : key;
    }

    public boolean setSrvUrlList(String urlList) {
        store.updateStatus2("srv_url_list", transform(urlList, 0));
        return true;
    }

    public boolean setTcpInfo(String resultlist) {
        store.updateStatus2("tcp_info", transform(resultlist, 0));
        return true;
    }

    public String getTcpInfo() {
        String resultlist = transform(store.queryStatus2("tcp_info"), 1);
        return TextUtils.isEmpty(resultlist) ? "" : resultlist;
    }

    public boolean setHttpInfo(String resultlist) {
        store.updateStatus2("http_info", transform(resultlist, 0));
        return true;
    }

    public String getHttpInfo() {
        String resultlist = transform(store.queryStatus2("http_info"), 1);
        return TextUtils.isEmpty(resultlist) ? "" : resultlist;
    }

    public boolean setH5UrlList(String urlList) {
        store.updateStatus2("h5_url_list", transform(urlList, 0));
        return true;
    }

    public String getH5UrlList() {
        String urlList = transform(store.queryStatus2("h5_url_list"), 1);
        return TextUtils.isEmpty(urlList) ? "" : urlList;
    }

    public boolean setFlowOrder(String order) {
        store.updateStatus2("flow_oreder", transform(order, 0));
        return true;
    }

    public String getFlowOrder() {
        String order = transform(store.queryStatus2("flow_oreder"), 1);
        return TextUtils.isEmpty(order) ? "" : order;
    }

    public boolean setFlowOrderSaveTime(long flowOrderSaveTime) {
        store.updateStatus2("flow_oreder_save_time", transform(String.valueOf(flowOrderSaveTime), 0));
        return true;
    }

    public long getFlowOrderSaveTime() {
        String flowOrderSaveTime = transform(store.queryStatus2("flow_oreder_save_time"), 1);
        return TextUtils.isEmpty(flowOrderSaveTime) ? -1 : Long.valueOf(flowOrderSaveTime);
    }

    public boolean setCanOrderInfo(String canOrderInfo) {
        store.updateStatus2("can_order_info", transform(canOrderInfo, 0));
        return true;
    }

    public String getCanOrderInfo() {
        String canOrderInfo = transform(store.queryStatus2("can_order_info"), 1);
        return TextUtils.isEmpty(canOrderInfo) ? "" : canOrderInfo;
    }

    public boolean setCanOrderInfoSaveTime(long canOrderInfoTime) {
        store.updateStatus2("can_order_info_save_time", transform(String.valueOf(canOrderInfoTime), 0));
        return true;
    }

    public long getCanOrderInfoSaveTime() {
        String canOrderInfoTime = transform(store.queryStatus2("can_order_info_save_time"), 1);
        return TextUtils.isEmpty(canOrderInfoTime) ? -1 : Long.valueOf(canOrderInfoTime);
    }

    public boolean setTokenInfo(String tokenInfo) {
        store.updateStatus2("token_info", transform(tokenInfo, 0));
        return true;
    }

    public String getTokenInfo() {
        String tokenInfo = transform(store.queryStatus2("token_info"), 1);
        return TextUtils.isEmpty(tokenInfo) ? "" : tokenInfo;
    }

    public boolean setAuthInfo(int authInfo) {
        store.updateStatus2("auth_info", transform(String.valueOf(authInfo), 0));
        return true;
    }

    /**
     * A missing value reads as -1, the same value that reset writes.
     */
    public int getAuthInfo() {
        String authInfo = transform(store.queryStatus2("auth_info"), 1);
        return TextUtils.isEmpty(authInfo) ? -1 : Integer.valueOf(authInfo);
    }

    public boolean setServiceInfo(int serviceInfo) {
        store.updateStatus2("service_info", transform(String.valueOf(serviceInfo), 0));
        return true;
    }

    /**
     * Defaults to 0 when absent, although reset stores 0x01, so a reset store reads back 1.
     */
    public int getServiceInfo() {
        String serviceInfo = transform(store.queryStatus2("service_info"), 1);
        return TextUtils.isEmpty(serviceInfo) ? 0 : Integer.valueOf(serviceInfo);
    }

    public boolean setGetAddressTime(long time) {
        store.updateStatus2("get_address_time", transform(String.valueOf(time), 0));
        return true;
    }

    public long getGetAddressTime() {
        String time = transform(store.queryStatus2("get_address_time"), 1);
        return TextUtils.isEmpty(time) ? -1 : Long.valueOf(time);
    }

    public boolean setProvinceInfo(String provinceInfo) {
        store.updateStatus2("province_info", transform(provinceInfo, 0));
        return true;
    }

    /**
     * Writes the key "mode", which getProxyState reads back; there is no getMode.
     */
    public boolean setMode(int mode) {
        store.updateStatus2("mode", transform(String.valueOf(mode), 0));
        return true;
    }

    /**
     * Returns 1 when no mode has been stored.
     */
    public int getProxyState() {
        String mode = transform(store.queryStatus2("mode"), 1);
        return TextUtils.isEmpty(mode) ? 1 : Integer.valueOf(mode);
    }

    public boolean setFlowInfo(String flowInfo) {
        store.updateStatus2("flow_info", transform(flowInfo, 0));
        return true;
    }

    public boolean setFlowInfoTime(long time) {
        store.updateStatus2("flow_info_time", transform(String.valueOf(time), 0));
        return true;
    }

    public boolean setUserInfo(String userInfo) {
        store.updateStatus2("user_info", transform(userInfo, 0));
        return true;
    }

    // The controller's names for the keys above: init's ids and secret, the numbers, the token,
    // the tcp (primary) and http (secondary) proxy addresses, the order and province rule caches,
    // the auth result and the proxy mode.
    public boolean setSpId(String spId) { return setCpid(spId); }
    public String getSpId() { return getCpid(); }
    /**
     * Same stored cp id as getSpId and getCpid.
     */
    public String getChannel() { return getCpid(); }
    public boolean setAppId(String appId) { return setAppid(appId); }
    public String getAppId() { return getAppid(); }
    public boolean setAppKey(String key) { return setEntrcyKey(key); }
    public String getAppKey() { return getEntrcyKey(); }
    /**
     * The encryption key and the signing key below are one stored value, the key saved by
     * setAppKey or setEntrcyKey.
     */
    public String getEncryptKey() { return getEntrcyKey(); }
    public String getSignKey() { return getEntrcyKey(); }
    public boolean setImsi(String imsi) { return setImsi1(imsi); }
    public String getImsi() { return getImsi1(); }
    /**
     * Returns the stored IMSI, the same value as getImsi.
     */
    public String getUserKey() { return getImsi1(); }
    public boolean setPhoneNumber(String phone) { return setPhoneNumEncry(phone); }
    public String getPhoneNumber() { return getPhoneNumEncry(); }
    public String getPhone() { return getPhoneNumEncry(); }
    /**
     * Phone, user id and phone number all read the encrypted-number key.
     */
    public String getUserId() { return getPhoneNumEncry(); }
    public boolean setDecryptedPhone(String phone) { return setPhoneNumNotEncry(phone); }
    public boolean setDecryptedNumber(String phone) { return setPhoneNumNotEncry(phone); }
    public String getDecryptedPhone() { return getPhoneNumNotEncry(); }
    public String getUserCode() { return getPhoneNumNotEncry(); }
    public boolean setToken(String token) { return setTokenInfo(token); }
    public String getToken() { return getTokenInfo(); }
    public String getTokenPlaintext() { return getTokenInfo(); }
    /**
     * Token time and last request time share one stored timestamp, so setting either changes both.
     */
    public boolean setTokenTime(long time) { return setLastGetTokenTime(time); }
    public boolean setLastReqTime(long time) { return setLastGetTokenTime(time); }
    public long getLastReqTime() { return getLastGetTokenTime(); }
    public boolean setPrimaryAddress(String address) { return setTcpInfo(address); }
    public String getServiceAddress() { return getTcpInfo(); }
    public String getServerAddress() { return getTcpInfo(); }
    public boolean setSecondaryAddress(String address) { return setHttpInfo(address); }
    public String getDomainAddress() { return getHttpInfo(); }
    public String getProxyAddress() { return getHttpInfo(); }
    public boolean setAuthTime(long time) { return setGetAddressTime(time); }
    public long getAddressTime() { return getGetAddressTime(); }
    public boolean setOrderInfo(String order) { return setFlowOrder(order); }
    public String getOrderInfo() { return getFlowOrder(); }
    public String getPidData() { return getFlowOrder(); }
    public boolean setOrderTime(long time) { return setFlowOrderSaveTime(time); }
    public long getOrderTime() { return getFlowOrderSaveTime(); }
    /**
     * Server info and province orders write the same key, so the later call overwrites the earlier
     * one.
     */
    public boolean setServerInfo(String info) { return setCanOrderInfo(info); }
    public boolean setProvinceOrders(String info) { return setCanOrderInfo(info); }
    public String getProvinceOrders() { return getCanOrderInfo(); }
    public boolean setServerInfoTime(long time) { return setCanOrderInfoSaveTime(time); }
    public long getProvinceOrderTime() { return getCanOrderInfoSaveTime(); }
    public boolean setProvince(String province) { return setProvinceInfo(province); }
    public boolean setResultCode(int code) { return setAuthInfo(code); }
    public int getResultCode() { return getAuthInfo(); }
    public int getAuthStatus() { return getAuthInfo(); }
    public int getServiceStatus() { return getServiceInfo(); }
    /**
     * Returns the debug mode value, not a separate setting.
     */
    public int getServerType() { return getDebugMode(); }
    public String getUrlList() { return getH5UrlList(); }

    /**
     * Restores the identity, order, address, token and status fields to their initial values; the
     * debug mode, proxy mode, province, flow and user info, and the can-order cache with its time
     * are left as they are. The id key is cleared only when delIdKey is true.
     */
    public void reset(boolean delIdKey) {
        // 初始化
        this.setAppid("");
        this.setCpid("");
        this.setEntrcyKey("");
        this.setImsi1("");
        this.setPhoneNumNotEncry("");
        this.setPhoneNumEncry("");
        this.setFlowOrder("");
        this.setH5UrlList("");
        // Times are reset to 0, not left absent, so their getters return 0 rather than the -1
        // default.
        this.setFlowOrderSaveTime(0);
        this.setSrvUrlList("");
        // The auth result is reset to -1 and the service flag to 1.
        this.setAuthInfo(-1);
        this.setServiceInfo(0x01);
        this.setTcpInfo("");
        this.setHttpInfo("");
        this.setTokenInfo("");
        this.setGetAddressTime(0);
        this.setLastGetTokenTime(0);
        if (delIdKey)
            this.setIdKey("");
    }
}
