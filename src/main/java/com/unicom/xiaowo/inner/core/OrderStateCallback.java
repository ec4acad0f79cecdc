/*
 * Acts on the result code of a user and order check. Code 0 with non-empty data parses a JSON
 * object, caches its token and lastReqTime, sets the ServerConfig host and ports from
 * StreamUtil.extractFields, and then continues with checkAndRefresh. Codes 1 and 2 log a no-order
 * event and report the order status, while codes 3 and 4 report fixed codes. Codes 5, 8, 9999 and
 * 10 go through retryOrNotify, and any other code does nothing.
 */
package com.unicom.xiaowo.inner.core;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.response.ApiResult;
import com.unicom.xiaowo.inner.ipflow.response.LogEntry;
import com.unicom.xiaowo.inner.ipflow.tools.StreamUtil;

import org.json.JSONObject;

class OrderStateCallback implements CheckUserListener {
    private final IpFlowController owner;
    private final SdkResult result;

    OrderStateCallback(IpFlowController controller, SdkResult result) {
        this.owner = controller;
        this.result = result;
    }

    @Override
    public void onResult(int resultCode, ApiResult apiResult) {
        switch (resultCode) {
            case 0:
                try {
                    if (apiResult != null && !TextUtils.isEmpty(apiResult.getData())) {
                        JSONObject jsonObject = new JSONObject(apiResult.getData());
                        // getString and getLong throw JSONException when a key is missing; the
                        // catch below then calls retryOrNotify with code 1019.
                        this.owner.cache.setToken(jsonObject.getString("token"));
                        owner.cache.setLastReqTime(jsonObject.getLong("lastReqTime"));
                        // Both calls read the same JSON text with different first arguments. The
                        // first array supplies the host and first port, and the second supplies
                        // only the second port. Each array needs at least two elements, otherwise
                        // the indexing throws and the catch below handles it.
                        String[] hostParts = StreamUtil.extractFields(jsonObject.toString(), 1, 1);
                        String[] portParts = StreamUtil.extractFields(jsonObject.toString(), 2, 1);
                        ServerConfig.host = hostParts[0];
                        ServerConfig.port1 = hostParts[1];
                        ServerConfig.port2 = portParts[1];

                        // When autoEnabled is true, the auth time is reset to 0 and 1016 is
                        // reported before the refresh is scheduled. Control then still falls
                        // through to the 9998 notice and checkAndRefresh.
                        if (owner.autoEnabled) {
                            owner.cache.setAuthTime(0);
                            owner.notifyResult(1016, "当前状态为WIFI，关闭免流开关", true, 3, result);
                            owner.scheduleNextRefresh();
                        }

                        owner.notifyResult(9998, "获取cdn地址", false, -1, null);
                        owner.checkAndRefresh(result);
                    }
                    // This break sits inside the try, so an exception jumps to the catch, which
                    // breaks on its own; without both breaks control would fall into case 1.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.retryOrNotify(result, 1019, "免流鉴权异常");
                    break;
                }
            // Codes 1 and 2 share one no-order path: a woflow0023 log entry with result code "2",
            // then the order status is reported.
            case 1:
            case 2:
                LogEntry noOrderEntry = new LogEntry();
                noOrderEntry.setEventId("woflow0023");
                noOrderEntry.setResultCode("2");
                noOrderEntry.setEventName("WoFlowNoOrder");
                noOrderEntry.setExtraInfo("" + owner.autoEnabled);
                owner.sendLog(noOrderEntry);
                WoLogger.info("xiaowo:0023-2");
                owner.notifyResult(owner.getOrderStatus(), "无订购关系", true, 0, result);
                break;
            case 3:
                owner.notifyResult(1010, "订购套餐流量已用完", true, -1, result);
                break;
            case 4:
                LogEntry activeEntry = new LogEntry();
                activeEntry.setEventId("woflow0025");
                activeEntry.setResultCode("0");
                activeEntry.setEventName("WoFlowNeedActive");
                activeEntry.setExtraInfo("" + owner.autoEnabled);
                owner.sendLog(activeEntry);
                WoLogger.info("xiaowo:0025-0");
                owner.notifyResult(1005, "IDKEY不一致，请激活", true, 2, result);
                break;
            case 5:
            case 8:
            case 9999:
                owner.retryOrNotify(result, 1013, "网络连接错误");
                break;
            case 10:
                owner.retryOrNotify(result, 1019, "免流鉴权异常");
        }
    }
}
