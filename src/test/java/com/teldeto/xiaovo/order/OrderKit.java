package com.teldeto.xiaovo.order;

import static com.teldeto.xiaovo.AppTestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.util.NumberUtil;
import com.teldeto.xiaovo.util.UIHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the order, VIP and pay tests share: a new pupil logged in, orders on the stand-in, screens, toasts, dialogs. */
final class OrderKit {
    /**
     * Seeded from the clock and raised by one per kit, so each kit logs in a mobile not yet used
     * by earlier kits in the same run.
     */
    private static int nextMobile = (int) (System.nanoTime() % 1000000);
    /**
     * Every screen a kit opens, destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The backend stand-in, wifi, and a new pupil logged in by SMS as SmsLoginFragment does. */
    OrderKit() {
        AppTestSupport.backend();
        AppTestSupport.useWifi();
        AppTestSupport.forgetToasts();
        // For example nextMobile 123456 gives "0123456" and the mobile 13910123456, eleven digits.
        String mobile = "1391" + String.format("%07d", nextMobile++ % 10000000);
        call(h -> GN100Api.getVerificationCode(mobile, "4", h));
        String code = AppTestSupport.backend().smsCode(mobile);
        LoginResult login = new Gson().fromJson(call(h -> GN100Api.smsLogin(mobile, code, h)), LoginResult.class);
        assertTrue(login.OK());
        UserManager.getInstance().login(login.result);
    }

    /** A China Unicom SIM, and the SMS permission that the carrier's pay asks for granted. */
    static void unicomSim() {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
    }

    /** An unpaid order of the pupil: objectType 11 = membership (ext = days), 1 = course (ext = class id). */
    OrderDetail.Result order(int objectType, int objectId, int ext) {
        // The API takes objectId, ext, uid, objectType in that order, not the order of this
        // method's parameters.
        OrderDetail made = new Gson().fromJson(call(h -> GN100Api.makeVipOrderShort(objectId + "", ext + "",
                UserManager.getInstance().getUid() + "", objectType + "", h)), OrderDetail.class);
        assertTrue(made.OK());
        return made.result;
    }

    /** The pay screen for an order, started as VipOrderActivity starts it. */
    PayOrderActivity pay(int objectType, String name, OrderDetail.Result o) {
        Activity host = host();
        // The name is passed twice, and the price is formatted as the pay screen expects.
        UIHelper.startPayOrderDefault(host, objectType, name, name, NumberUtil.format(o.price), o.orderNumber, o.orderTime,
                o.orderOutTradeId, o.orderId);
        return next(host, PayOrderActivity.class);
    }

    /** The course detail, opened as the lists open it, once loaded. */
    CourseDetailActivity detail(String courseId) {
        Activity host = host();
        UIHelper.startCourseDetail(host, courseId, "");
        CourseDetailActivity detail = next(host, CourseDetailActivity.class);
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.course_detail_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        // setup() takes the screen through create, start and resume.
        return c.setup().get();
    }

    <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the intent removes it, so each started screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    Activity host() {
        // A bare screen that only serves to start others through UIHelper.
        return open(Activity.class, new Intent());
    }

    /** Ends what a test left: billing answers unpaid again, and the screens it opened are destroyed. */
    void tearDown() {
        // The paid answer is shared state; reset so the next test starts unpaid.
        PayTask.answerPaidForTest(false);
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Runs what the destroyed screens left queued.
        AppTestSupport.idleFor(0);
    }

    /** Lays a list out, tall enough for every row, and returns the row at this position. */
    static View item(RecyclerView rv, int position) {
        // An exact 480 by 4000 layout gives room for every row; a row that is not laid out has no
        // view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        // The adapter counts one view before the rows and one after: 3 orders give a count of 5.
        return a == null ? 0 : a.getCount() - 2;
    }

    static View row(PullToRefreshListView list, int row) {
        // Position row + 1 skips the leading view; a new view is built each call, so it shows the
        // data as it is now.
        return list.getRefreshableView().getAdapter().getView(row + 1, null, list.getRefreshableView());
    }

    static String text(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Each text is followed by '|', so one empty view gives "|" and "abc" gives "abc|".
        for (int id : ids) sb.append(((TextView) root.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    static String text(Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    static String toast() {
        // The app's toasts put their text in tv_title.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // "" when no dialog is up or it was dismissed, so contains and startsWith never meet null.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click queued.
        AppTestSupport.idleFor(0);
    }

    /** The texts of the visible text views in this view, each followed by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only a TextView's own visibility is checked: texts inside a hidden group are still
        // collected, parent before children.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

}
