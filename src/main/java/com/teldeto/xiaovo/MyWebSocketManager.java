/*
 * Keeps at most one classroom chat WebSocket. connect(planId) first closes any earlier client,
 * then opens a new one to getWebSocketUrl(). Once the socket is open, it sends a login message for
 * that plan. Socket callbacks reach the main thread only through post(). post() drops any callback
 * whose client is no longer the current one, so the listener only hears from the live connection.
 */
package com.teldeto.xiaovo;

import android.os.Handler;
import android.os.Looper;

import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.bean.WebSocketEnty;
import com.teldeto.xiaovo.bean.WebSocketParamsEnty;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 教室聊天的 WebSocket 连接：连接后进入课节(planId)的房间，房间里的消息在主线程交给监听者
 */
public class MyWebSocketManager {
    private static final String TAG = "MyWebSocketManager";

    /**
     * Every method here runs on the main thread and only for the current client. Socket errors are
     * only logged and never reach the listener.
     */
    public interface OnWebSocketStatusChanged {
        /** 没有消息类型(mt)的普通消息 */
        void onMessageReceived(WebSocketEnty.ResultEntity result);

        /** 房间里的消息(mt: text, good, signal) */
        void onResultReceived(WebSocketEnty.ResultEntity result);

        void onConnected();

        void onDisconnected();
    }

    /**
     * Bound to the main looper, so queued callbacks run on the UI thread, whichever thread the
     * socket calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnWebSocketStatusChanged listener;
    /**
     * Holds the live client, or null after close(). post() compares against this field on the main
     * thread.
     */
    private WebSocketClient client;

    public MyWebSocketManager(OnWebSocketStatusChanged listener) {
        this.listener = listener;
    }

    /** 连接 ApiHttpClient 中设置的 WebSocket 地址，并进入 planId 的房间 */
    public void connect(final String planId) {
        // Closing first keeps a single socket open. Callbacks still queued for the old client then
        // fail the check in post().
        close();
        client = new WebSocketClient(URI.create(ApiHttpClient.getWebSocketUrl())) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                WebSocketParamsEnty params = new WebSocketParamsEnty();
                params.MessageType = "login";
                params.PlanId = StringUtil.toInt(planId, 0);
                params.UserIdFrom = UserManager.getInstance().getUid();
                params.UserFlagFrom = UserManager.getInstance().readUser().name;
                // The login message is sent before onConnected is queued, so the listener is told
                // only after the login has gone out.
                send(params.toJson());
                post(this, new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnected();
                    }
                });
            }

            @Override
            public void onMessage(String message) {
                TLog.info(TAG, message);
                final WebSocketEnty.ResultEntity result = StringUtil.fromJson(message, WebSocketEnty.ResultEntity.class);
                if (result != null) {
                    post(this, new Runnable() {
                        @Override
                        public void run() {
                            // An empty or missing mt goes to onMessageReceived. For example, a
                            // message with mt "text" goes to onResultReceived.
                            if (StringUtil.isEmpty(result.getMt()))
                                listener.onMessageReceived(result);
                            else
                                listener.onResultReceived(result);
                        }
                    });
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                post(this, new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnected();
                    }
                });
            }

            @Override
            public void onError(Exception ex) {
                TLog.error(TAG, String.valueOf(ex));
            }
        };
        client.connect();
    }

    /** 只有当前连接的回调交给监听者，close() 之后的不再交 */
    private void post(final WebSocketClient from, final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This check runs when the task runs, not when it was queued. A callback queued
                // just before close() or a new connect() is therefore dropped.
                if (from == client)
                    callback.run();
            }
        });
    }

    public void close() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
