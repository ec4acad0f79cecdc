/*
 * Drives buying and paying through the app's own screens, each test with its own newly logged-in
 * pupil from OrderKit, whose tear-down destroys the screens a test opened. A course purchase goes
 * course detail, order screen, coupon screen (its result handed back by giveBack), then the pay
 * screen; membership tests make the order directly and open the pay screen for it. Billing answers
 * unpaid until a test calls PayTask.answerPaidForTest(true), and the tear-down sets it back to
 * false, so a paid answer does not carry into the next test.
 */
package com.teldeto.xiaovo.order;

import static com.teldeto.xiaovo.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.observable.PaySuccessObservable;
import com.teldeto.xiaovo.ui.BuildOrderActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.ui.UseCouponCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Observer;

/** Buying a course (the order screen, coupons) and paying: Alipay, WeChat pay, the carrier's pay; unpaid unless a test pays. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * JUnit builds a new test instance per test method, so each test runs OrderKit's constructor
     * and gets a pupil with a new mobile number and no orders or enrolments.
     */
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        // Without this the opened activities stay alive and Alipay keeps answering paid for later
        // tests.
        kit.tearDown();
    }

    @Test
    public void buyNowMakesTheOrderWithACouponAlipayAnswersUnpaidAndOncePaidTheCourseOpens() {
        // Course 2971 must not be bought yet: buyNow asserts the "enrol now" button before
        // clicking it.
        CourseDetailActivity detail = kit.detail("2971");
        BuildOrderActivity build = buyNow(detail);
        // Before any coupon the payable amount equals the list price, ¥99.
        assertEquals("高一英语直播课|¥99|应付金额：¥99|", text(build, R.id.tv_order_name, R.id.tv_price, R.id.tv_sure_price));

        ShadowActivity.IntentForResult forResult = openCoupon(build);
        UseCouponCodeActivity coupon = kit.open(UseCouponCodeActivity.class, forResult.intent);
        // An empty code is refused on the spot, so the toast can be asserted without idling.
        useCode(coupon, "");
        assertEquals("优惠码不能为空", OrderKit.toast());
        useCode(coupon, "WL49");
        // A code that isn't empty is checked by a request, so the test idles until the "invalid"
        // toast appears, and the coupon screen must stay open for another try.
        AppTestSupport.idleUntil(() -> "优惠码无效".equals(OrderKit.toast()));
        assertFalse(coupon.isFinishing());
        useCode(coupon, "XW10");
        giveBack(build, forResult, coupon);
        // The ¥10 coupon is shown with its code, and the payable amount becomes 99 − 10 = ¥89.
        assertEquals("- ¥10|XW10|应付金额：¥89|", text(build, R.id.tv_favourable, R.id.tv_favourable_rule, R.id.tv_sure_price));

        build.findViewById(R.id.tv_to_order).performClick();
        // Making the order closes the order screen; only then has it started the pay screen that
        // kit.next pops and asserts.
        AppTestSupport.idleUntil(build::isFinishing);
        PayOrderActivity pay = kit.next(build, PayOrderActivity.class);
        assertEquals("高一英语直播课|¥89|", text(pay, R.id.tv_order_name, R.id.tv_order_price));

        pay.findViewById(R.id.pay).performClick();
        // Paying with no method selected only gives the "choose a payment method" toast.
        assertEquals("请选择支付方式", OrderKit.toast());
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // Alipay answers unpaid by default, so the first real attempt ends with the "payment
        // failed" toast.
        AppTestSupport.idleUntil(() -> "支付失败".equals(OrderKit.toast()));

        // Alipay answers paid and (as its server would) tells the backend before the screens hear of it
        String orderId = pay.getIntent().getStringExtra("order_id_key");
        // PaySuccessObservable is a single shared instance, so the observer is removed in the
        // finally block even if the wait fails; left attached, it would mark orders paid in other
        // tests.
        Observer provider = (o, arg) -> AppTestSupport.backend().markPaid(orderId);
        PaySuccessObservable.getInstance().addObserver(provider);
        try {
            PayTask.answerPaidForTest(true);
            pay.findViewById(R.id.pay).performClick();
            // A paid answer closes the pay screen.
            AppTestSupport.idleUntil(pay::isFinishing);
        } finally {
            PaySuccessObservable.getInstance().deleteObserver(provider);
        }
        // The course detail that was left open refreshes itself and now offers "start learning".
        AppTestSupport.idleUntil(() -> "开始学习|".equals(text(detail, R.id.btn_course_detail)));
    }

    @Test
    public void aCouponThatCoversThePriceEnrolsWithoutPaying() {
        CourseDetailActivity detail = kit.detail("2972");
        BuildOrderActivity build = buyNow(detail);
        ShadowActivity.IntentForResult forResult = openCoupon(build);
        UseCouponCodeActivity coupon = kit.open(UseCouponCodeActivity.class, forResult.intent);
        // On course 2972, WL49 is accepted and covers the whole price, unlike on 2971 in the test
        // above.
        useCode(coupon, "WL49");
        giveBack(build, forResult, coupon);
        // The payable amount drops to ¥0.
        assertEquals("应付金额：¥0|", text(build, R.id.tv_sure_price));

        build.findViewById(R.id.tv_to_order).performClick();
        AppTestSupport.idleUntil(build::isFinishing);
        assertEquals("报名成功", OrderKit.toast());
        // A free order enrols at once with an "enrolled" toast and never starts the pay screen.
        assertNull(shadowOf(build).getNextStartedActivity());
        AppTestSupport.idleUntil(() -> "开始学习|".equals(text(detail, R.id.btn_course_detail)));
    }

    @Test
    public void carrierPayIsOfferedForMembershipsOnAUnicomSimAnswersUnpaidAndAPaidOrderIsRefused() {
        // Without the SIM from unicomSim the carrier's pay row is hidden even for a membership
        // order (type 11).
        assertEquals(View.GONE, kit.pay(11, "高中数学会员", kit.order(11, 2, 30)).findViewById(R.id.rl_lian_tong_pay).getVisibility());
        OrderKit.unicomSim();
        // With the SIM in place, a course order (type 1) still hides the carrier's pay row; only
        // the membership order below shows it.
        assertEquals(View.GONE, kit.pay(1, "高一英语直播课", kit.order(1, 2971, 297101)).findViewById(R.id.rl_lian_tong_pay).getVisibility());
        OrderDetail.Result o = kit.order(11, 1, 30);
        PayOrderActivity pay = kit.pay(11, "初中理科会员", o);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_lian_tong_pay).getVisibility());

        pay.findViewById(R.id.rl_lian_tong_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> OrderKit.dialogText().contains("正在获取支付结果"));
        // The result dialog stays up while the result is fetched; a second of clock lets that
        // fetch run before the test waits for the failure.
        AppTestSupport.idleFor(1000);
        AppTestSupport.idleUntil(() -> OrderKit.dialogText().startsWith("支付失败|"));
        // The failure dialog gives "insufficient phone balance" as the reason, and its close
        // button is R.id.negative.
        assertEquals("支付失败|失败原因：话费余额不足|关闭|", OrderKit.dialogText());
        OrderKit.clickInDialog(R.id.negative);

        // Marking the order paid on the backend makes the next attempt refuse with "order already
        // paid", and the pay screen stays open.
        AppTestSupport.backend().markPaid(o.orderId);
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> "订单已支付".equals(OrderKit.toast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPayNeedsWeChatAndHandsItTheOrder() {
        OrderDetail.Result o = kit.order(11, 1, 90);
        PayOrderActivity pay = kit.pay(11, "初中理科会员", o);
        pay.findViewById(R.id.rl_weixin_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // With no WeChat package installed, WeChat pay stops at the "install WeChat first" toast.
        AppTestSupport.idleUntil(() -> "请先安装微信".equals(OrderKit.toast()));

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers com.tencent.mm as an installed package and gives it a launcher activity, so
        // the app's WeChat checks both pass.
        shadowOf(pm).installPackage(wechat);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.tencent.mm"), launcher);
        pay.findViewById(R.id.pay).performClick();
        // The hand-off happens after a request, so the test waits for a started activity before
        // popping it.
        AppTestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        // WeChat receives the order's out-trade id under the "transaction" extra.
        assertEquals(o.orderOutTradeId, wx.getStringExtra("transaction"));
    }

    private BuildOrderActivity buyNow(CourseDetailActivity detail) {
        // Fails fast if the pupil is already enrolled, since the button would then read "start
        // learning".
        assertEquals("立即报名|", text(detail, R.id.btn_course_detail));
        detail.findViewById(R.id.btn_course_detail).performClick();
        BuildOrderActivity build = kit.next(detail, BuildOrderActivity.class);
        // The order name arrives by request; the text helper appends '|' to each field, so a
        // length above 1 means the name is filled in.
        AppTestSupport.idleUntil(() -> text(build, R.id.tv_order_name).length() > 1);
        return build;
    }

    private static ShadowActivity.IntentForResult openCoupon(BuildOrderActivity build) {
        build.findViewById(R.id.rl_coupon).performClick();
        // Robolectric records a for-result start in both queues; popping the plain one keeps the
        // coupon screen from being mistaken later for the pay screen that kit.next(build, …)
        // expects.
        shadowOf(build).getNextStartedActivity();
        return shadowOf(build).getNextStartedActivityForResult();
    }

    private static void useCode(UseCouponCodeActivity coupon, String code) {
        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText(code);
        coupon.findViewById(R.id.tv_use_coupon).performClick();
    }

    /** Waits for the coupon screen to close and hands its result back to the order screen, as Android would. */
    private static void giveBack(BuildOrderActivity build, ShadowActivity.IntentForResult forResult, UseCouponCodeActivity coupon) {
        // The coupon screen sets its result and finishes only after a valid code is checked, so
        // the result is read after it is finishing.
        AppTestSupport.idleUntil(coupon::isFinishing);
        // Delivers onActivityResult to the order screen with the request code of the original
        // start, just as the system would when the coupon screen closes.
        shadowOf(build).receiveResult(forResult.intent, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());
    }
}
