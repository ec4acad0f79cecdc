package com.teldeto.xiaovo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.observable.PaySuccessObservable;
import com.teldeto.xiaovo.ui.PayOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Observer;

/** Paying an order: the order check, Alipay, WeChat pay and the carrier's pay, each answering unpaid unless a test pays. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderJobsTest {
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        PayTask.answerPaidForTest(false);
        kit.destroyAll();
    }

    @Test
    public void alipayAnswersUnpaidAndOncePaidTellsThePaySuccessObservers() {
        PayOrderActivity pay = kit.pay(kit.host(), 1, "初二物理：力学入门", kit.order(1, 2972, 297201));
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> "支付失败".equals(OrderKit.toast()));
        assertFalse(pay.isFinishing());

        boolean[] told = new boolean[1];
        Observer observer = (o, arg) -> told[0] = true;
        PaySuccessObservable.getInstance().addObserver(observer);
        try {
            PayTask.answerPaidForTest(true);
            pay.findViewById(R.id.pay).performClick();
            AppTestSupport.idleUntil(pay::isFinishing);
            assertTrue(told[0]);
        } finally {
            PaySuccessObservable.getInstance().deleteObserver(observer);
        }
    }

    @Test
    public void payingNeedsAPayMethodAndAnOrderStillUnpaid() {
        OrderDetail.Result o = kit.order(11, 2, 30);
        PayOrderActivity pay = kit.pay(kit.host(), 11, "高中数学会员", o);
        pay.findViewById(R.id.pay).performClick();
        assertEquals("请选择支付方式", OrderKit.toast());

        AppTestSupport.backend().markPaid(o.orderId);
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> "订单已支付".equals(OrderKit.toast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void carrierPayIsOfferedForMembershipsOnAUnicomSimAndAnswersUnpaid() {
        assertEquals(View.GONE, kit.pay(kit.host(), 11, "高中数学会员", kit.order(11, 2, 30)).findViewById(R.id.rl_lian_tong_pay).getVisibility());
        OrderKit.unicomSim();
        assertEquals(View.GONE, kit.pay(kit.host(), 1, "高一英语直播课", kit.order(1, 2971, 297101)).findViewById(R.id.rl_lian_tong_pay).getVisibility());
        PayOrderActivity pay = kit.pay(kit.host(), 11, "初中理科会员", kit.order(11, 1, 30));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_lian_tong_pay).getVisibility());

        pay.findViewById(R.id.rl_lian_tong_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> OrderKit.dialogText().contains("正在获取支付结果"));
        AppTestSupport.idleFor(1000);
        AppTestSupport.idleUntil(() -> OrderKit.dialogText().startsWith("支付失败|"));
        assertEquals("支付失败|失败原因：话费余额不足|关闭|", OrderKit.dialogText());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPayNeedsWeChatAndHandsItTheOrder() {
        OrderDetail.Result o = kit.order(11, 1, 90);
        PayOrderActivity pay = kit.pay(kit.host(), 11, "初中理科会员", o);
        pay.findViewById(R.id.rl_weixin_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> "请先安装微信".equals(OrderKit.toast()));

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(pm).installPackage(wechat);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.tencent.mm"), launcher);
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(o.orderOutTradeId, wx.getStringExtra("transaction"));
    }
}
