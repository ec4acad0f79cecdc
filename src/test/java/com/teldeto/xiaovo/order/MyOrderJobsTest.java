package com.teldeto.xiaovo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.ui.MyOrderActivity;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.ui.VipCenterActivity;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** My orders: the "all" and "paid" tabs, cancelling, deleting and paying an order from the list. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderJobsTest {
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        PayTask.answerPaidForTest(false);
        kit.destroyAll();
    }

    @Test
    public void allTabListsTheOrdersAndPaysOneThroughThePayScreen() {
        OrderDetail.Result vip = kit.order(11, 1, 30);
        kit.order(1, 2971, 297101);
        MyOrderActivity orders = openOrders();
        View all = tab(orders, 0);
        assertEquals(2, rows(all));
        assertEquals("高一英语直播课|待支付|¥99", row(all, 0));
        assertEquals("初中理科会员|待支付|¥30", row(all, 1));

        rowView(all, 1).findViewById(R.id.tv_pay_or_delete).performClick();
        Intent payIntent = shadowOf(orders).peekNextStartedActivity();
        assertEquals(vip.orderId, payIntent.getStringExtra("order_id_key"));
        PayOrderActivity pay = kit.next(orders, PayOrderActivity.class);
        assertEquals("¥30", ((TextView) pay.findViewById(R.id.tv_order_price)).getText().toString());

        // paid from the order list: the member centre opens and the list closes
        PayTask.answerPaidForTest(true);
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(pay::isFinishing);
        assertTrue(orders.isFinishing());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidTabListsOnlyThePaidOrders() {
        kit.paidOrder(11, 2, 30);
        kit.order(11, 1, 30);
        View paid = tab(openOrders(), 1);
        assertEquals(1, rows(paid));
        assertEquals("高中数学会员|已支付|¥40", row(paid, 0));
        assertEquals("实付：", ((TextView) rowView(paid, 0).findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void cancelThenDeleteAnOrderAndAReplyThatDoesNotParseIsAFailure() throws Exception {
        kit.order(11, 2, 30);
        View all = tab(openOrders(), 0);

        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            byte[] b = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        broken.start();
        try {
            System.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
            confirm(all, R.id.tv_cancel, "取消失败");
        } finally {
            AppTestSupport.backend();
            broken.stop(0);
        }
        assertEquals("高中数学会员|待支付|¥40", row(all, 0));

        confirm(all, R.id.tv_cancel, "取消成功");
        assertEquals("高中数学会员|已取消|¥40", row(all, 0));
        confirm(all, R.id.tv_pay_or_delete, "删除成功");
        assertEquals(0, rows(all));
    }

    private void confirm(View tab, int button, String toast) {
        rowView(tab, 0).findViewById(button).performClick();
        OrderKit.clickInDialog("确定");
        AppTestSupport.idleUntil(() -> toast.equals(OrderKit.toast()));
    }

    private MyOrderActivity openOrders() {
        Activity host = kit.host();
        UIHelper.startMyOrder(host);
        MyOrderActivity orders = kit.next(host, MyOrderActivity.class);
        AppTestSupport.idleUntil(() -> loaded(orders, 0) && loaded(orders, 1));
        return orders;
    }

    /** The tab's list has arrived: its loading layout is hidden or shows the no-data state. */
    private static boolean loaded(MyOrderActivity orders, int index) {
        if (orders.getSupportFragmentManager().getFragments().size() <= index) return false;
        EmptyLayout empty = tab(orders, index).findViewById(R.id.empty_layout);
        return empty.getVisibility() != View.VISIBLE || empty.getErrorState() != EmptyLayout.NETWORK_LOADING;
    }

    private static View tab(MyOrderActivity orders, int index) {
        Fragment f = orders.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    private static ListView list(View tab) {
        return ((PullToRefreshListView) tab.findViewById(R.id.lv_order)).getRefreshableView();
    }

    private static int rows(View tab) {
        ListAdapter a = list(tab).getAdapter();
        return a == null ? 0 : a.getCount() - 2;
    }

    private static View rowView(View tab, int row) {
        return list(tab).getAdapter().getView(row + 1, null, list(tab));
    }

    /** name|status|price of a row. */
    private static String row(View tab, int row) {
        View v = rowView(tab, row);
        return ((TextView) v.findViewById(R.id.tv_order_name)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_order_type)).getText()
                + "|" + ((TextView) v.findViewById(R.id.tv_order_price)).getText();
    }
}
