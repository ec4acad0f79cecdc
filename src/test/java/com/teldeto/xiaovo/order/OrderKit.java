package com.teldeto.xiaovo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.util.NumberUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the order, VIP and pay tests share: a fresh logged-in pupil, orders made on the stand-in, screens, toasts, dialogs. */
final class OrderKit {
    private static int nextMobile = (int) (System.nanoTime() % 1000000);
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the backend stand-in, puts the device on wifi and logs a new pupil in by SMS, as SmsLoginFragment does. */
    OrderKit() {
        AppTestSupport.backend();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String mobile = "1391" + String.format("%07d", nextMobile++ % 10000000);
        call(h -> GN100Api.getVerificationCode(mobile, "4", h));
        String code = AppTestSupport.backend().smsCode(mobile);
        LoginResult login = new Gson().fromJson(call(h -> GN100Api.smsLogin(mobile, code, h)), LoginResult.class);
        assertTrue(login.OK());
        UserManager.getInstance().login(login.result);
    }

    /** A China Unicom SIM, and the SMS permission the carrier's pay asks for granted. */
    static void unicomSim() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
    }

    /** Starts the pay screen for an order as VipOrderActivity does. */
    PayOrderActivity pay(Activity host, int objectType, String name, OrderDetail.Result o) {
        UIHelper.startPayOrderDefault(host, objectType, name, name, NumberUtil.format(o.price), o.orderNumber, o.orderTime,
                o.orderOutTradeId, o.orderId);
        return next(host, PayOrderActivity.class);
    }

    /** Lays the list out (tall enough for every row) and returns the view of the row at this position. */
    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    int uid() {
        return UserManager.getInstance().getUid();
    }

    /** An unpaid order of the logged-in pupil: objectType 11 = membership (ext = days), 1 = course (ext = class id). */
    OrderDetail.Result order(int objectType, int objectId, int ext) {
        OrderDetail made = new Gson().fromJson(call(h -> GN100Api.makeVipOrderShort(objectId + "", ext + "",
                uid() + "", objectType + "", h)), OrderDetail.class);
        assertTrue(made.OK());
        return made.result;
    }

    OrderDetail.Result paidOrder(int objectType, int objectId, int ext) {
        OrderDetail.Result o = order(objectType, objectId, ext);
        assertTrue(AppTestSupport.backend().markPaid(o.orderId));
        return o;
    }

    /** A screen that the app would start from another; it is destroyed at the test's end. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    /** The screen that `from` started last, as Android would build it. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** A plain screen to hand UIHelper as its context. */
    Activity host() {
        return open(Activity.class, new Intent());
    }

    void destroyAll() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        AppTestSupport.idleFor(0);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Every text of the dialog shown last, joined by '|'. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Clicks the view of the dialog shown last that shows this text. */
    static void clickInDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + dialogText(), v);
        v.performClick();
        AppTestSupport.idleFor(0);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    interface ApiCall {
        void send(AsyncHttpResponseHandler handler);
    }

    /** Makes the call as the app does and idles the main looper until the reply body has arrived. */
    static String call(ApiCall call) {
        final String[] body = new String[1];
        call.send(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String s) {
                body[0] = s;
            }

            @Override
            public void onFailure(int status, Header[] headers, String s, Throwable t) {
                body[0] = "failed " + status;
            }
        });
        AppTestSupport.idleUntil(() -> body[0] != null);
        return body[0];
    }
}
