/*
 * Polls the server for new dialog messages for the logged-in user and stores them in the contact
 * content provider. getConnMessage2 fetches at once and arms a 5-second Handler loop. Each
 * response is parsed on a worker thread, and the last entry's max id is saved in a per-user int
 * preference and sent as the cursor on the next request. Each entry is then upserted by maxid.
 * Broadcast receivers restart polling on user change and clear the cached list on logout, and
 * unregisterReceivers stops the loop.
 */
package com.teldeto.xiaovo;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.ReceiveMessagBean;
import com.teldeto.xiaovo.provider.ContactProvider;
import com.teldeto.xiaovo.util.DateTimeUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ThreadUtils;

import org.apache.http.Header;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.List;

public class NewMessageManger {
    final String tag = NewMessageManger.class.getCanonicalName();

    private Context context;
    private static NewMessageManger instance;

    private List<ReceiveMessagBean.ResultEntity> receivedMessages;//最新的消息
    List<ReceiveMessagBean.ResultEntity> messages;

    private NewMessageManger(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance without synchronization; later calls ignore their context
     * argument.
     */
    public static NewMessageManger getInstance(Context context) {
        if(instance == null) {
            instance = new NewMessageManger(context);
        }
        return instance;
    }

    //添加到任务队列，轮询访问新消息。
    private final int pollMessageWhat = 100;
    boolean polling = false;
    /**
     * Created with the instance, so it runs on the looper of the thread that first calls
     * getInstance. Each tick fetches once and queues the next tick 5000 ms later; when polling is
     * off or no user is logged in it returns without requeueing, ending the loop until
     * getConnMessage2 runs again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!polling || !isUserLoggedIn()) {
                return;
            }

            TLog.log(tag, "handleMessage()");
            // The second argument is the max id saved from the previous response, or 0 when none
            // is stored for this uid.
            GN100Api.getDialogList(UserManager.getInstance().getUid() + "",
                    AppContext.getIntPref(UserManager.getInstance().readUser().uid + "", 0), responseHandler);
            handler.sendEmptyMessageDelayed(pollMessageWhat, 5000);
        }
    };

    public void getConnMessage2() {
        if (isUserLoggedIn()) {
            TLog.log(tag, "getConnMessage()");
            GN100Api.getDialogList(UserManager.getInstance().getUid() + "",
                    AppContext.getIntPref(UserManager.getInstance().readUser().uid + "", 0), responseHandler);

            polling = true;
            // Dropping pending ticks first keeps repeated calls, such as several user-change
            // broadcasts, from running parallel loops.
            handler.removeMessages(pollMessageWhat);
            handler.sendEmptyMessageDelayed(pollMessageWhat, 5000);
        }
    }


    final JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler("UTF-8") {
        @Override
        public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
            TLog.log(tag, response.toString());
            ThreadUtils.startThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReceiveMessagBean bean = new Gson().fromJson(response.toString(), ReceiveMessagBean.class);
                        if (bean.OK()) {
                            //获取最新的消息，更新本地存储最新消息记录
                            messages = bean.getResult();
                            // The last entry's max id becomes the cursor: if the final entry has
                            // maxId 57, then 57 is stored under the uid key and sent on the next
                            // poll. An empty result throws here, so nothing is saved.
                            int maxId = messages.get(messages.size() - 1).getMaxId();
                            AppContext.putIntPref(UserManager.getInstance().readUser().uid + "", maxId);
                            //更新消息记录
                            saveMessages(bean);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, including a parse error or an empty result, goes to the
                        // String-body onFailure overload, not the JSONObject one overridden below.
                        onFailure(statusCode, headers, response.toString(), e);
                    }
                }
            });
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            TLog.log(tag, "获取数据失败");
        }
    };


    /**
     * 保存新的消息记录
     */
    private void saveMessages(ReceiveMessagBean bean) {
        this.receivedMessages = bean.getResult();
        for (int i = 0; i < receivedMessages.size(); i++) {
            saveMessage(receivedMessages.get(i));
        }
    }

    /**
     * Upserts one message: updates rows whose maxid equals the message's, and inserts only when no
     * row matched.
     */
    private void saveMessage(ReceiveMessagBean.ResultEntity message) {
        ContentValues values = new ContentValues();
        long time = 0;
        try {
            // If the insert time does not parse, the time column is left out and new_time is
            // written as 0.
            time = DateTimeUtil.parseMillisOrThrow(message.getInsertTime(), "yyyy-MM-dd HH:mm:ss");
            values.put("time", time);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        values.put("maxid", message.getMaxId());
        values.put("userFromId", message.getUserToId());
        values.put("userToId", message.getUserFromId());
        values.put("userFromName", message.getUserFromName());
        values.put("userFromImage", message.getUserFromImage());
        values.put("new_time", time);
        values.put("status", 0);
        values.put("content", message.getContent());

        int updated = context.getContentResolver().update(ContactProvider.CONTENT_URI, values, "maxid=?", new String[]{message.getMaxId() + ""});
        if (updated < 1) {
            context.getContentResolver().insert(ContactProvider.CONTENT_URI, values);
        }
    }


    final boolean isUserLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }

    private LogInScussReceiver logInReceiver;
    private LogOutScussReceiver logOutReceiver;

    public void registerReceivers() {
        logOutReceiver = new LogOutScussReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.LOGOUT");
        context.registerReceiver(logOutReceiver, filter);

        logInReceiver = new LogInScussReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.gn100.action.USER_CHANGE");
        context.registerReceiver(logInReceiver, filter1);
    }

    /**
     * Both steps are needed: removeMessages drops queued ticks, and the false flag makes any tick
     * that still runs return without fetching or requeueing.
     */
    public void unregisterReceivers() {
        context.unregisterReceiver(logOutReceiver);
        context.unregisterReceiver(logInReceiver);
        polling = false;
        handler.removeMessages(pollMessageWhat);
    }

    public class LogInScussReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getConnMessage2();
        }
    }

    public class LogOutScussReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the cached list is cleared; provider rows and the saved max id remain.
            if (messages != null) {
                messages.clear();
            }
        }
    }
}
