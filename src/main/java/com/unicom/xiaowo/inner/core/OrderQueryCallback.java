/*
 * Processes the server's answer to an order query and records the outcome in the controller's
 * cache. A successful call whose data is anything but the exact text "[]" counts as an existing
 * order: it logs event woflow0022, caches the data and starts the connection. Success with "[]",
 * or success with mode false, caches "no_order_info" and reports the order status. A failed call
 * is retried through scheduleRefresh up to three times, then caches an empty order and reports the
 * failure.
 */
package com.unicom.xiaowo.inner.core;

import com.unicom.xiaowo.inner.ipflow.callback.ResultListener;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.response.LogEntry;
import com.unicom.xiaowo.inner.ipflow.response.ServerResponse;

import org.json.JSONArray;

class OrderQueryCallback implements ResultListener {
    private final IpFlowController owner;

    OrderQueryCallback(IpFlowController controller) {
        this.owner = controller;
    }

    @Override
    public void onResult(int resultCode, boolean mode, Object response) {
        // The untyped response is cast to ServerResponse, so any other type throws
        // ClassCastException here.
        this.handleOrderResult(resultCode, mode, (ServerResponse) response);
    }

    public void handleOrderResult(int resultCode, boolean mode, ServerResponse serverResponse) {
        JSONArray orderArray = new JSONArray();
        LogEntry entry = new LogEntry();
        if (resultCode == 0) {
            if (mode) {
                // Only the exact string "[]" means no order; any other value, including a null
                // from getData, takes the order branch.
                if (!"[]".equals(serverResponse.getData())) {
                    // 有订购关系
                    entry.setResultCode("0");
                    entry.setEventId("woflow0022");
                    entry.setEventName("WoFlowGetFlowOrder");
                    entry.setExtraInfo("" + owner.autoEnabled);
                    owner.sendLog(entry);

                    owner.notifyResult(9998, "查询到订购关系，并缓存：" + serverResponse.getData(), false, -1, null);

                    orderArray.put(serverResponse.getData());
                    // The raw response is cached as the order info. The no-order branches store
                    // "no_order_info" and the exhausted-retry branch stores an empty string, so
                    // the three cached values tell the outcomes apart.
                    owner.cache.setOrderInfo(serverResponse.getData());
                    owner.startConnection();
                } else {
                    // 没有订购关系
                    owner.cache.setOrderInfo("no_order_info");

                    entry.setResultCode("0");
                    entry.setEventId("woflow0023");
                    entry.setEventName("WoFlowNoOrder");
                    entry.setExtraInfo("" + owner.autoEnabled);
                    owner.sendLog(entry);
                    WoLogger.info("xiaowo:0023-0");
                    owner.notifyResult(owner.getOrderStatus(), "无订购关系", true, 0, null);
                }
            }
            else {
                // 没有订购关系
                owner.cache.setOrderInfo("no_order_info");

                entry.setResultCode("0");
                entry.setEventId("woflow0023");
                entry.setEventName("WoFlowNoOrder");
                entry.setExtraInfo("" + owner.autoEnabled);
                owner.sendLog(entry);
                WoLogger.info("xiaowo:0023-0");
                owner.notifyResult(owner.getOrderStatus(), "无订购关系", true, 0, null);
            }
        } else {
            // With retryCount at 0, 1 and 2 the counter becomes 1, 2 and 3 and a refresh is
            // scheduled, so three retries happen before a fourth failure falls through. Returning
            // here skips the order-time stamp.
            if (owner.retryCount < 3) {
                owner.retryCount += 1;
                owner.scheduleRefresh();
                return;
            }

            // 没有获取到订购关系
            owner.cache.setOrderInfo("");

            entry.setResultCode("2");
            entry.setEventId("woflow0023");
            entry.setEventName("WoFlowNoOrder");
            entry.setExtraInfo("" + owner.autoEnabled);
            owner.sendLog(entry);
            WoLogger.info("xiaowo:0023-2");
            owner.notifyResult(owner.getOrderStatus(), "没有获取到订购关系", true, 0, null);
        }

        // Every path except a retry reaches this line, which records when the order state was last
        // decided.
        owner.cache.setOrderTime(System.currentTimeMillis());
    }
}
