/*
 * Connects WebSocket events to the play activity. Each result is cached and then sent to uiHandler
 * as message 12, so that handler's looper thread processes it. Connection changes toggle the
 * noConnWs notice, and onMessageReceived does nothing.
 */
package com.teldeto.xiaovo.ui;

import android.os.Message;
import android.view.View;

import com.teldeto.xiaovo.MyWebSocketManager;
import com.teldeto.xiaovo.bean.WebSocketEnty;

/**
 * WebSocket 连接状态与消息监听。
 */
class WebSocketStatusListener implements MyWebSocketManager.OnWebSocketStatusChanged {

    private final PlayVideoActivity activity;

    WebSocketStatusListener(final PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageReceived(final WebSocketEnty.ResultEntity result) {
    }

    @Override
    public void onResultReceived(final WebSocketEnty.ResultEntity result) {
        PlayVideoActivity.cacheResult(activity, result);
        final Message message = Message.obtain();
        message.what = 12;
        message.obj = result;
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void onConnected() {
        // A new connection drops the stored wsMessages and resets reconnectCount to 0 before
        // hiding the notice.
        activity.wsMessages.clear();
        activity.reconnectCount = 0;
        if (activity.noConnWs.getVisibility() == View.VISIBLE) {
            activity.noConnWs.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisconnected() {
        activity.noConnWs.setVisibility(View.VISIBLE);
    }
}
