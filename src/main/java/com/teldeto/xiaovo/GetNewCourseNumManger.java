/*
 * Polls the server every ten seconds for a course message count while a user is logged in. A
 * non-empty, non-"0" count is stored in newMessageNum and announced through
 * HaveMyCourseObservable. startPolling sends one request at once and queues a delayed message; the
 * Handler then repeats the request and queues again until polling is cleared or the user logs out.
 * The first startPolling also registers a receiver for USER_CHANGE broadcasts that calls
 * startPolling again, and stopPolling unregisters it.
 */
package com.teldeto.xiaovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.NewMessageNumBean;
import com.teldeto.xiaovo.observable.HaveMyCourseObservable;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取点击课程的class
 */

public class GetNewCourseNumManger {

    /** 日志TAG */
    final String tag = GetNewCourseNumManger.class.getCanonicalName();
    /**
     * Polling interval: 10 × 1000 = 10000 ms.
     */
    private final int delayMs = 10 * 1000;
    // 用户请求
    int messageWhat = 100;
    /**
     * The loop reschedules itself only while this is true. Clearing it stops the loop even if a
     * message is already queued.
     */
    boolean polling = false;
    /**
     * Holds the last non-zero count. Responses never set it back to "0".
     */
    public String newMessageNum = "0";
    private static GetNewCourseNumManger instance;
    private Context context;
    private LoginSuccessReceiver loginReceiver;


    public GetNewCourseNumManger(Context context) {
        this.context = context;

    }

    /**
     * Not synchronized. The context given on the first call is the one kept, and later contexts
     * are ignored.
     */
    public static GetNewCourseNumManger getInstance(Context context) {
        if (instance == null) {
            instance = new GetNewCourseNumManger(context);
        }
        return instance;
    }

    /**
     * 开启轮询. The first call also registers the login receiver, so a later login starts it again.
     */
    public void startPolling() {
        // A non-null loginReceiver marks that registration has already happened, so repeated calls
        // register only once.
        if (loginReceiver == null) {
            loginReceiver = new LoginSuccessReceiver();
            loginReceiver.owner = this;
            context.registerReceiver(loginReceiver, new IntentFilter("com.gn100.action.USER_CHANGE"));
        }
        if (isLoggedIn()) {
            GN100Api.getCourseMessageNum(UserManager.getInstance()
                    .getUid() + "", responseHandler);
            polling = true;
            // The pending message is removed before a new one is queued, so repeated calls keep a
            // single loop instead of stacking several.
            handler.removeMessages(messageWhat);
            handler.sendEmptyMessageDelayed(messageWhat, delayMs);
        }
    }

    final boolean  isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    public void stopPolling() {
        try {
            // unregisterReceiver throws if the receiver is not registered, hence the try. Nulling
            // the field lets a later startPolling register it again.
            if (loginReceiver != null) {
                context.unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        polling = false;
        handler.removeMessages(messageWhat);
    }

    public class LoginSuccessReceiver extends BroadcastReceiver {
        /**
         * Set by startPolling right after construction; onReceive relies on it.
         */
        GetNewCourseNumManger owner;

        @Override
        public void onReceive(Context context, Intent intent) {
            owner.startPolling();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // After a logout the message is not queued again, so the loop ends. Only startPolling
            // restarts it.
            if (polling && isLoggedIn()) {
                TLog.log(tag, "handleMessage()");
                GN100Api.getCourseMessageNum(UserManager.getInstance().getUid()
                        + "", responseHandler);
                // 发送延迟消息
                this.sendEmptyMessageDelayed(messageWhat, delayMs);
            }
        }
    };
    JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler("UTF-8") {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            NewMessageNumBean courseNumBean = new Gson().fromJson(
                    response.toString(), NewMessageNumBean.class);
            // A count of "0" or an empty count is ignored, so the previous non-zero value stays
            // and observers are not notified.
            if (courseNumBean.OK()) {
                String newNumMessage = courseNumBean.getResult().getMsgNum();
                if (newNumMessage != null && !TextUtils.isEmpty(newNumMessage)) {
                    // 判断是否为空
                    if (!newNumMessage.equals("0")) {
                        newMessageNum = newNumMessage;
                        // 通知订阅者
                        HaveMyCourseObservable.getInstance().notifyObservers();
                    }

                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            TLog.log(tag, "\u83b7\u53d6\u6570\u636e\u5931\u8d25");

        }
    };

}
