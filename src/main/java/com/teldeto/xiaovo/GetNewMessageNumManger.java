/*
 * Polls the server every ten seconds for the user's new message count. A non-empty, non-"0" result
 * is stored in newMessageNum and announced through HaveNewMssageObservable. startPolling sends one
 * request and queues a delayed message, and the Handler repeats this while polling is set and the
 * user is logged in. Two UI helpers use the same count: handleClick resets it and opens the
 * message screen, and showBadge shows or hides the badge from it.
 */
package com.teldeto.xiaovo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.NewMessageNumBean;
import com.teldeto.xiaovo.observable.HaveNewMssageObservable;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取新消息数的class
 */

public class GetNewMessageNumManger {

    /**
     * 日志TAG
     */
    final String tag = GetNewMessageNumManger.class.getCanonicalName();
    /**
     * Polling interval: 10 × 1000 = 10000 ms.
     */
    private final int delayMs = 10 * 1000;
    // 用户请求
    private final int messageWhat = 100;
    /**
     * The Handler reschedules only while this is true, and stopPolling clears it.
     */
    boolean polling = false;
    /**
     * Must hold a decimal integer string, because showBadge parses it.
     */
    public String newMessageNum = "0";
    private static GetNewMessageNumManger instance;

    private Context context;

    private GetNewMessageNumManger(Context context) {
        this.context = context;

    }

    /**
     * Not synchronized. The first caller's context is kept and used for the screens opened by
     * handleClick.
     */
    public static GetNewMessageNumManger getInstance(Context context) {
        if (instance == null) {
            instance = new GetNewMessageNumManger(context);
        }
        return instance;
    }

    /**
     * 手动刷新
     */
    public void startPolling() {
        if (isLoggedIn()) {
            TLog.log(tag, "getConnMessage()");
            GN100Api.getNewMessageNum(UserManager.getInstance().getUid() + "", responseHandler);
            polling = true;
            // Removing the queued message first keeps exactly one pending poll when this is called
            // again.
            handler.removeMessages(messageWhat);
            handler.sendEmptyMessageDelayed(messageWhat, delayMs);
        }
    }

    final boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    public void stopPolling() {
        polling = false;
        handler.removeMessages(messageWhat);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // On logout the poll is not queued again, and only startPolling restarts it.
            if (polling && isLoggedIn()) {
                TLog.log(tag, "handleMessage()");
                GN100Api.getNewMessageNum(UserManager.getInstance().getUid()
                        + "", responseHandler);
                // 发送延迟消息
                handler.sendEmptyMessageDelayed(messageWhat, delayMs);
            }
        }
    };


    /**
     * 点击消息图标: 未登录跳转登录, 否则清除消息条数并打开消息页
     *
     * @param view 消息条数图标
     */
    public void handleClick(View view) {
        if (!UserManager.getInstance().isLoggedIn()) {
            UIHelper.startLogin(context);
        } else {
            // 清除消息条数
            view.setVisibility(View.GONE);
            // Reset locally only. The next non-zero server response brings the count back.
            newMessageNum = "0";
            // 通知订阅者
            HaveNewMssageObservable.getInstance().notifyObservers();
            UIHelper.startNewMessage(context);
        }
    }

    /**
     * 处理消息条数不为零显示的样式
     */
    public void showBadge(View viewB, final TextView view) {

        // Example: "3" makes the badge container visible with the text 3, while "0" hides it.
        if (Integer.parseInt(newMessageNum) != 0) {
            viewB.setVisibility(View.VISIBLE);
            view.setText(newMessageNum);
        } else {
            viewB.setVisibility(View.GONE);
        }

    }

    final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler("UTF-8") {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.log(tag, response.toString());
            NewMessageNumBean courseNumBean = new Gson().fromJson(
                    response.toString(), NewMessageNumBean.class);
            // A "0" or empty count is skipped, leaving the earlier value, which handleClick is the
            // only place that clears.
            if (courseNumBean.OK()) {
                String newNumMessage = courseNumBean.getResult().getMsgNum();
                if (newNumMessage != null && !TextUtils.isEmpty(newNumMessage)) {
                    // 判断是否为空
                    if (!newNumMessage.equals("0")) {
                        newMessageNum = newNumMessage;
                        HaveNewMssageObservable.getInstance().notifyObservers();
                    }

                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject response) {
            // On failure the count is left unchanged and polling keeps its schedule.
            TLog.log(tag, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
        }
    };
}
