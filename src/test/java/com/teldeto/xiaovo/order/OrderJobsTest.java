/*
 * Robolectric tests for favourites, the order tabs with cancel, delete and pay, the VIP centre,
 * the VIP course list and the carrier and Alipay payments. The kit field creates orders, opens
 * screens from its host activity and reads row texts. AppTestSupport.backend() marks orders paid
 * on the server side. Screens opened through UIHelper are taken from the host with kit.next, and
 * the open helpers wait until a list's EmptyLayout leaves the loading state. Expected strings join
 * each view's text followed by "|", as the OrderKit text helpers return them.
 */
package com.teldeto.xiaovo.order;

import static com.teldeto.xiaovo.order.OrderKit.row;
import static com.teldeto.xiaovo.order.OrderKit.rows;
import static com.teldeto.xiaovo.order.OrderKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.CourseStoreActicity;
import com.teldeto.xiaovo.ui.MyOrderActivity;
import com.teldeto.xiaovo.ui.PayOrderActivity;
import com.teldeto.xiaovo.ui.VipCenterActivity;
import com.teldeto.xiaovo.ui.VipCourseListActivity;
import com.teldeto.xiaovo.ui.VipOrderActivity;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

/** Favourites, my orders (the "all" and "paid" tabs, cancel, delete, pay) and VIP (centre, course list, order, paying). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Column order of an order row: name, type, then price; the type column shows the status, as
     * in "高中数学会员|待支付|¥40|".
     */
    private static final int[] ORDER_ROW = {R.id.tv_order_name, R.id.tv_order_type, R.id.tv_order_price};
    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh kit, which tearDown
     * then releases.
     */
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        kit.tearDown();
    }

    @Test
    public void courseDetailAddsAndRemovesTheFavouriteThatTheListShows() {
        CourseDetailActivity detail = kit.detail("2972");
        TextView collect = detail.findViewById(R.id.tv_course_detail_collect);
        assertFalse(collect.isSelected());
        collect.performClick();
        // The collect view is only selected once the server has replied, so the wait follows the
        // request.
        AppTestSupport.idleUntil(collect::isSelected);
        assertEquals("已收藏|收藏成功", collect.getText() + "|" + OrderKit.toast());
        assertEquals("初二物理：力学入门|", text(row(list(openStore()), 0), R.id.tv_main_title));

        collect.performClick();
        AppTestSupport.idleUntil(() -> !collect.isSelected());
        assertEquals("已取消收藏", OrderKit.toast());
        CourseStoreActicity store = openStore();
        // Once the only favourite is removed, the list is hidden and the empty layout shows the
        // no-favourites message.
        assertEquals(View.GONE, list(store).getVisibility());
        assertTrue(OrderKit.texts(store.findViewById(R.id.empty_layout)).contains("您还未收藏课程"));
    }

    @Test
    public void pullingTheFavouritesDownReloadsThemAndARowOpensTheCourse() {
        // Favourites are added through the API before the store opens, so the first load already
        // finds two rows.
        AppTestSupport.call(h -> GN100Api.addFavorite("2971", h));
        AppTestSupport.call(h -> GN100Api.addFavorite("2972", h));
        CourseStoreActicity store = openStore();
        assertEquals(2, rows(list(store)));

        AppTestSupport.call(h -> GN100Api.addFavorite("2974", h));
        // The third favourite was added after the list loaded, so it appears only after the pull
        // refresh finishes, as row index 2.
        list(store).setRefreshing();
        AppTestSupport.idleUntil(() -> !list(store).isRefreshing());
        assertEquals(3, rows(list(store)));
        assertEquals("高一化学线下班|", text(row(list(store), 2), R.id.tv_main_title));
        row(list(store), 0).findViewById(R.id.ll_item).performClick();
        assertEquals("2971", shadowOf(store).getNextStartedActivity().getStringExtra("EXTRA_KEY_COURSE_ID"));
    }

    @Test
    public void orderTabsListAllAndPaidOrdersAndAnOrderIsPaidFromTheList() {
        // Three orders are made: a paid VIP order, an unpaid VIP order and a course order, so the
        // all tab holds 3 rows and the paid tab holds 1.
        AppTestSupport.backend().markPaid(kit.order(11, 2, 30).orderId);
        String vipOrder = kit.order(11, 1, 30).orderId;
        kit.order(1, 2971, 297101);
        MyOrderActivity orders = openOrders();
        assertEquals(3, rows(orders(orders, 0)));
        assertEquals("高一英语直播课|待支付|¥99|", text(row(orders(orders, 0), 0), ORDER_ROW));
        assertEquals(1, rows(orders(orders, 1)));
        assertEquals("高中数学会员|已支付|¥40|", text(row(orders(orders, 1), 0), ORDER_ROW));

        row(orders(orders, 0), 1).findViewById(R.id.tv_pay_or_delete).performClick();
        // peek leaves the intent queued, so kit.next can still build the pay screen from it.
        assertEquals(vipOrder, shadowOf(orders).peekNextStartedActivity().getStringExtra("order_id_key"));
        PayOrderActivity pay = kit.next(orders, PayOrderActivity.class);
        assertEquals("初中理科会员|", text(pay, R.id.tv_order_name));

        // paid with the order list open: the member centre opens and the list closes
        PayTask.answerPaidForTest(true);
        // Alipay is chosen before paying; answerPaidForTest(true) makes PayTask report a
        // successful payment.
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.pay).performClick();
        AppTestSupport.idleUntil(pay::isFinishing);
        assertTrue(orders.isFinishing());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelThenDeleteAnOrderAndAReplyThatDoesNotParseIsAFailure() throws Exception {
        kit.order(11, 2, 30);
        PullToRefreshListView all = orders(openOrders(), 0);
        // Port 0 takes any free port; a 200 header with length 0 sends a body of unstated length,
        // and here that body is HTML that the app cannot parse.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("<html>busy</html>".getBytes());
            ex.close();
        });
        broken.start();
        try {
            // The finally block moves the host back and stops the server even when the cancel
            // check fails.
            System.setProperty(ApiHttpClient.HOST_PROPERTY, "http://127.0.0.1:" + broken.getAddress().getPort() + "/");
            confirm(all, R.id.tv_cancel, "取消失败");
        } finally {
            AppTestSupport.backend();
            broken.stop(0);
        }
        // The failed cancel leaves the order unpaid, with its status unchanged.
        assertEquals("高中数学会员|待支付|¥40|", text(row(all, 0), ORDER_ROW));

        confirm(all, R.id.tv_cancel, "取消成功");
        assertEquals("高中数学会员|已取消|¥40|", text(row(all, 0), ORDER_ROW));
        // On a cancelled order the pay button deletes, and the deleted order leaves the list
        // empty.
        confirm(all, R.id.tv_pay_or_delete, "删除成功");
        assertEquals(0, rows(all));
    }

    @Test
    public void centreListsThePackagesAndAMemberOpensItsCourseList() {
        VipCenterActivity centre = openCentre();
        RecyclerView rv = centre.findViewById(R.id.rv_vip);
        // The first item is the user's own memberships; with none, it shows vip_null.
        assertEquals(View.VISIBLE, OrderKit.item(rv, 0).findViewById(R.id.vip_null).getVisibility());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("30元起 会员包|", text(OrderKit.item(rv, 1), R.id.tv_title));

        // Opening the package at index 1 inserts its member into the list, so the count grows from
        // 3 to 4 and the member sits at index 2.
        OrderKit.item(rv, 1).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
        View member = OrderKit.item(rv, 2);
        assertEquals("初中理科会员|", text(member, R.id.title));
        member.performClick();
        Intent list = shadowOf(centre).getNextStartedActivity();
        assertEquals(VipCourseListActivity.class.getName(), list.getComponent().getClassName());
        // The course list is opened with the member's id, 1.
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
        assertEquals("初二物理：力学入门|", text(OrderKit.item(rv, 1), R.id.tv_main_title));

        open.performClick();
        // The dialog offers two terms; tv_vip_2 is the second, 90 days, which the order screen
        // then shows at ￥80.
        assertEquals("30天|90天|", OrderKit.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        OrderKit.clickInDialog(R.id.tv_vip_2);
        VipOrderActivity order = kit.next(list, VipOrderActivity.class);
        AppTestSupport.idleUntil(() -> order.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE);
        assertEquals("初中理科会员|￥80|有效期90天|", text(order, R.id.tv_vip_name, R.id.tv_vip_price, R.id.tv_vip_day));

        order.findViewById(R.id.tv_to_order).performClick();
        // Placing the order finishes the order screen and starts the pay screen for the same
        // package and price.
        AppTestSupport.idleUntil(order::isFinishing);
        PayOrderActivity pay = kit.next(order, PayOrderActivity.class);
        assertEquals("初中理科会员|¥80|", text(pay, R.id.tv_order_name, R.id.tv_order_price));
    }

    @Test
    public void carrierPayPaidByTheProviderRefreshesTheCentre() {
        AppTestSupport.backend().markPaid(kit.order(11, 2, 30).orderId);
        OrderKit.unicomSim();
        VipCenterActivity centre = openCentre();
        RecyclerView rv = centre.findViewById(R.id.rv_vip);
        // The backend has one paid order, so the user's own membership list starts with a single
        // item.
        RecyclerView mine = OrderKit.item(rv, 0).findViewById(R.id.vip_have);
        assertEquals(1, mine.getAdapter().getItemCount());

        OrderDetail.Result o = kit.order(11, 1, 30);
        PayOrderActivity pay = kit.pay(11, "初中理科会员", o);
        pay.findViewById(R.id.rl_lian_tong_pay).performClick();
        pay.findViewById(R.id.pay).performClick();
        // the carrier has answered; it tells the backend (the test does) before the app asks getUnipayStatus
        AppTestSupport.idleUntil(() -> OrderKit.dialogText().contains("正在获取支付结果"));
        assertTrue(AppTestSupport.backend().markPaid(o.orderId));
        // 1000 ms pass before the wait for the pay screen to finish.
        AppTestSupport.idleFor(1000);
        AppTestSupport.idleUntil(pay::isFinishing);

        // The centre reloads after payment, so the own list grows to 2, and the expanded package
        // then shows its open marker.
        AppTestSupport.idleUntil(() -> mine.getAdapter().getItemCount() == 2);
        OrderKit.item(rv, 1).performClick();
        assertEquals(View.VISIBLE, OrderKit.item(rv, 2).findViewById(R.id.open).getVisibility());
    }

    private VipCenterActivity openCentre() {
        Activity host = kit.host();
        UIHelper.startVipCenter(host);
        VipCenterActivity centre = kit.next(host, VipCenterActivity.class);
        // The centre counts as loaded once its list has an adapter.
        AppTestSupport.idleUntil(() -> ((RecyclerView) centre.findViewById(R.id.rv_vip)).getAdapter() != null);
        return centre;
    }

    private static void confirm(PullToRefreshListView list, int button, String toast) {
        row(list, 0).findViewById(button).performClick();
        // R.id.negative is the dialog button that confirms the action here; the helper then waits
        // for the given toast.
        OrderKit.clickInDialog(R.id.negative);
        AppTestSupport.idleUntil(() -> toast.equals(OrderKit.toast()));
    }

    private CourseStoreActicity openStore() {
        Activity host = kit.host();
        UIHelper.startCourseStore(host);
        CourseStoreActicity store = kit.next(host, CourseStoreActicity.class);
        // The store is loaded once its empty layout has left the loading state, whether the list
        // has rows or the empty message.
        AppTestSupport.idleUntil(() -> ((EmptyLayout) store.findViewById(R.id.empty_layout)).getErrorState() != EmptyLayout.NETWORK_LOADING);
        return store;
    }

    private static PullToRefreshListView list(CourseStoreActicity store) {
        return store.findViewById(R.id.list_view);
    }

    private MyOrderActivity openOrders() {
        Activity host = kit.host();
        UIHelper.startMyOrder(host);
        MyOrderActivity orders = kit.next(host, MyOrderActivity.class);
        // Both tabs load on their own, so the orders screen is only usable when each tab has
        // finished.
        AppTestSupport.idleUntil(() -> loaded(orders, 0) && loaded(orders, 1));
        return orders;
    }

    /** The tab's orders have arrived: its loading layout is hidden or shows no data. */
    private static boolean loaded(MyOrderActivity orders, int tab) {
        // A tab whose fragment is not yet added is not loaded; once added, it is loaded when its
        // empty layout is hidden or has left the loading state.
        if (orders.getSupportFragmentManager().getFragments().size() <= tab) return false;
        EmptyLayout empty = orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.empty_layout);
        return empty.getVisibility() != View.VISIBLE || empty.getErrorState() != EmptyLayout.NETWORK_LOADING;
    }

    /** The list of the tab: 0 all, 1 paid. */
    private static PullToRefreshListView orders(MyOrderActivity orders, int tab) {
        // The tab index is the fragment's position in the activity's fragment manager.
        return orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lv_order);
    }
}
