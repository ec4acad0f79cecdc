package com.teldeto.xiaovo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.ui.VipCenterActivity;
import com.teldeto.xiaovo.ui.VipCourseListActivity;
import com.teldeto.xiaovo.ui.VipOrderActivity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** VIP: the member centre, a member's course list with its package dialog, the order screen, and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        kit.destroyAll();
    }

    @Test
    public void centreListsThePackagesAndAMemberOpensItsCourseList() {
        VipCenterActivity centre = openCentre();
        RecyclerView rv = centre.findViewById(R.id.rv_vip);
        assertEquals(View.VISIBLE, OrderKit.item(rv, 0).findViewById(R.id.vip_null).getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("30元起 会员包", ((TextView) OrderKit.item(rv, 1).findViewById(R.id.tv_title)).getText().toString());

        OrderKit.item(rv, 1).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
        View member = OrderKit.item(rv, 2);
        assertEquals("初中理科会员", ((TextView) member.findViewById(R.id.title)).getText().toString());
        member.performClick();
        Intent list = shadowOf(centre).getNextStartedActivity();
        assertEquals(VipCourseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("memberId", 0));
    }

    @Test
    public void courseListOffersThePackagesAndTheChosenOneIsOrdered() {
        Activity host = kit.host();
        UIHelper.startVipCourseList(host, 1, "初中理科会员");
        VipCourseListActivity list = kit.next(host, VipCourseListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        AppTestSupport.idleUntil(() -> rv.getAdapter() != null);
        TextView open = OrderKit.item(rv, 0).findViewById(R.id.vip_bg);
        assertEquals("开通会员", open.getText().toString());
        assertEquals("初二物理：力学入门", ((TextView) OrderKit.item(rv, 1).findViewById(R.id.tv_main_title)).getText().toString());

        open.performClick();
        assertEquals("30天|90天|", OrderKit.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        OrderKit.clickInDialog("90天");
        VipOrderActivity order = kit.next(list, VipOrderActivity.class);
        AppTestSupport.idleUntil(() -> order.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE);
        assertEquals("初中理科会员|￥80|有效期90天|", text(order, R.id.tv_vip_name) + text(order, R.id.tv_vip_price) + text(order, R.id.tv_vip_day));

        order.findViewById(R.id.tv_to_order).performClick();
        AppTestSupport.idleUntil(order::isFinishing);
        PayOrderActivity pay = kit.next(order, PayOrderActivity.class);
        assertEquals("初中理科会员|¥80|", text(pay, R.id.tv_order_name) + text(pay, R.id.tv_order_price));
    }

    @Test
    public void carrierPayPaidByTheProviderRefreshesTheCentre() {
        kit.paidOrder(11, 2, 30);
        OrderKit.unicomSim();
        VipCenterActivity centre = openCentre();
        RecyclerView rv = centre.findViewById(R.id.rv_vip);
        RecyclerView mine = OrderKit.item(rv, 0).findViewById(R.id.vip_have);
        assertEquals(1, mine.getAdapter().getItemCount());

        OrderDetail.Result o = kit.order(11, 1, 30);
        PayOrderActivity pay = kit.pay(kit.host(), 11, "初中理科会员", o);
        pay.findViewById(R.id.rl_lian_tong_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(() -> OrderKit.dialogText().contains("正在获取支付结果"));
        assertTrue(AppTestSupport.backend().markPaid(o.orderId));
        AppTestSupport.idleFor(1000);
        AppTestSupport.idleUntil(pay::isFinishing);

        AppTestSupport.idleUntil(() -> mine.getAdapter().getItemCount() == 2);
        OrderKit.item(rv, 1).performClick();
        assertEquals(View.VISIBLE, OrderKit.item(rv, 2).findViewById(R.id.open).getVisibility());
    }

    private VipCenterActivity openCentre() {
        Activity host = kit.host();
        UIHelper.startVipCenter(host);
        VipCenterActivity centre = kit.next(host, VipCenterActivity.class);
        AppTestSupport.idleUntil(() -> ((RecyclerView) centre.findViewById(R.id.rv_vip)).getAdapter() != null);
        return centre;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText() + "|";
    }
}
