package com.teldeto.xiaovo.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldeto.xiaovo.AppTestSupport;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.ui.CourseStoreActicity;
import com.teldeto.xiaovo.util.UIHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites: added and removed on the course detail, listed (and pulled to refresh) in CourseStoreActicity. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {
    private final OrderKit kit = new OrderKit();

    @After
    public void tearDown() {
        kit.destroyAll();
    }

    @Test
    public void courseDetailAddsAndRemovesTheFavouriteThatTheListShows() {
        Activity host = kit.host();
        UIHelper.startCourseDetail(host, "2972", "");
        CourseDetailActivity detail = kit.next(host, CourseDetailActivity.class);
        AppTestSupport.idleUntil(() -> detail.findViewById(R.id.course_detail_view).getVisibility() == View.VISIBLE);
        TextView collect = detail.findViewById(R.id.tv_course_detail_collect);
        assertFalse(collect.isSelected());

        collect.performClick();
        AppTestSupport.idleUntil(collect::isSelected);
        assertEquals("已收藏", collect.getText().toString());
        assertEquals("收藏成功", OrderKit.toast());
        assertEquals("初二物理：力学入门", rowTitle(openStore(host), 0));

        collect.performClick();
        AppTestSupport.idleUntil(() -> !collect.isSelected());
        assertEquals("已取消收藏", OrderKit.toast());
        CourseStoreActicity store = openStore(host);
        assertEquals(View.GONE, store.findViewById(R.id.list_view).getVisibility());
        assertTrue(OrderKit.texts(store.findViewById(R.id.empty_layout)).contains("您还未收藏课程"));
    }

    @Test
    public void pullingTheListDownReloadsItAndARowOpensTheCourse() {
        OrderKit.call(h -> GN100Api.addFavorite("2971", h));
        OrderKit.call(h -> GN100Api.addFavorite("2972", h));
        Activity host = kit.host();
        CourseStoreActicity store = openStore(host);
        PullToRefreshListView list = store.findViewById(R.id.list_view);
        assertEquals(2, rows(store));

        OrderKit.call(h -> GN100Api.addFavorite("2974", h));
        list.setRefreshing();
        AppTestSupport.idleUntil(() -> !list.isRefreshing());
        assertEquals(3, rows(store));
        assertEquals("高一化学线下班", rowTitle(store, 2));

        ListView lv = list.getRefreshableView();
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_item).performClick();
        assertEquals("2971", shadowOf(store).getNextStartedActivity().getStringExtra("EXTRA_KEY_COURSE_ID"));
    }

    private CourseStoreActicity openStore(Activity host) {
        UIHelper.startCourseStore(host);
        CourseStoreActicity store = kit.next(host, CourseStoreActicity.class);
        AppTestSupport.idleUntil(() -> ((com.teldeto.xiaovo.widget.EmptyLayout) store.findViewById(R.id.empty_layout)).getErrorState() != 2);
        return store;
    }

    private static int rows(CourseStoreActicity store) {
        ListAdapter a = ((PullToRefreshListView) store.findViewById(R.id.list_view)).getRefreshableView().getAdapter();
        return a == null ? 0 : a.getCount() - 2;
    }

    private static String rowTitle(CourseStoreActicity store, int row) {
        ListView lv = ((PullToRefreshListView) store.findViewById(R.id.list_view)).getRefreshableView();
        return ((TextView) lv.getAdapter().getView(row + 1, null, lv).findViewById(R.id.tv_main_title)).getText().toString();
    }
}
