package com.teldeto.xiaovo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.ui.BuildOrderActivity;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.ui.UseCouponCodeActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Buying a course: buy now on the detail, the order screen with a coupon, paying, and a coupon that makes it free. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseJobsTest {
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        PayTask.answerPaidForTest(false);
        kit.destroyAll();
    }

    @Test
    public void buyNowMakesTheOrderWithACouponAndTheCourseOpensOncePaid() {
        CourseDetailActivity detail = openDetail("2971");
        BuildOrderActivity build = buyNow(detail);
        assertEquals("高一英语直播课|¥99|应付金额：¥99|", text(build, R.id.tv_order_name) + text(build, R.id.tv_price) + text(build, R.id.tv_sure_price));

        useCoupon(build, "XW10");
        assertEquals("- ¥10|XW10|应付金额：¥89|", text(build, R.id.tv_favourable) + text(build, R.id.tv_favourable_rule) + text(build, R.id.tv_sure_price));

        build.findViewById(R.id.tv_to_order).performClick();
        AppTestSupport.idleUntil(build::isFinishing);
        PayOrderActivity pay = kit.next(build, PayOrderActivity.class);
        assertEquals("高一英语直播课|¥89|", text(pay, R.id.tv_order_name) + text(pay, R.id.tv_order_price));

        PayTask.answerPaidForTest(true);
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(pay::isFinishing);
        TextView button = detail.findViewById(R.id.btn_course_detail);
        AppTestSupport.idleUntil(() -> "开始学习".equals(button.getText().toString()));
    }

    @Test
    public void aCouponThatCoversThePriceEnrolsWithoutPaying() {
        CourseDetailActivity detail = openDetail("2972");
        BuildOrderActivity build = buyNow(detail);
        useCoupon(build, "WL49");
        assertEquals("应付金额：¥0|", text(build, R.id.tv_sure_price));

        build.findViewById(R.id.tv_to_order).performClick();
        AppTestSupport.idleUntil(build::isFinishing);
        assertEquals("报名成功", OrderKit.toast());
        assertNull(shadowOf(build).getNextStartedActivity());
        TextView button = detail.findViewById(R.id.btn_course_detail);
        AppTestSupport.idleUntil(() -> "开始学习".equals(button.getText().toString()));
    }

    @Test
    public void aCodeTheServerRefusesIsShownAndTheCouponScreenStays() {
        CourseDetailActivity detail = openDetail("2971");
        ShadowActivity.IntentForResult forResult = openCoupon(buyNow(detail));
        UseCouponCodeActivity coupon = kit.open(UseCouponCodeActivity.class, forResult.intent);
        coupon.findViewById(R.id.tv_use_coupon).performClick();
        assertEquals("优惠码不能为空", OrderKit.toast());

        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText("WL49");
        coupon.findViewById(R.id.tv_use_coupon).performClick();
        AppTestSupport.idleUntil(() -> "优惠码无效".equals(OrderKit.toast()));
        assertFalse(coupon.isFinishing());
    }

    private CourseDetailActivity openDetail(String courseId) {
        Activity host = kit.host();
        UIHelper.startCourseDetail(host, courseId, "");
        CourseDetailActivity detail = kit.next(host, CourseDetailActivity.class);
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.course_detail_view).getVisibility() == View.VISIBLE);
        return detail;
    }

    private BuildOrderActivity buyNow(CourseDetailActivity detail) {
        assertEquals("立即报名", ((TextView) detail.findViewById(R.id.btn_course_detail)).getText().toString());
        detail.findViewById(R.id.btn_course_detail).performClick();
        BuildOrderActivity build = kit.next(detail, BuildOrderActivity.class);
        AppTestSupport.idleUntil(() -> text(build, R.id.tv_order_name).length() > 1);
        return build;
    }

    private static ShadowActivity.IntentForResult openCoupon(BuildOrderActivity build) {
        build.findViewById(R.id.rl_coupon).performClick();
        return shadowOf(build).getNextStartedActivityForResult();
    }

    /** Picks the coupon on UseCouponCodeActivity and hands its result back to the order screen. */
    private void useCoupon(BuildOrderActivity build, String code) {
        ShadowActivity.IntentForResult forResult = openCoupon(build);
        UseCouponCodeActivity coupon = kit.open(UseCouponCodeActivity.class, forResult.intent);
        ((EditText) coupon.findViewById(R.id.et_coupon_code)).setText(code);
        coupon.findViewById(R.id.tv_use_coupon).performClick();
        AppTestSupport.idleUntil(coupon::isFinishing);
        shadowOf(build).receiveResult(forResult.intent, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText() + "|";
    }
}
