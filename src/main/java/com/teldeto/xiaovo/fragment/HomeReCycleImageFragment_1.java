/*
 * Runs an endlessly swiping banner carousel. initData turns the banner list into image page views
 * and indicator dots, then hands them to a pager adapter whose count is effectively unbounded and
 * which maps each position back onto the page list by remainder. A handler moves the pager forward
 * one page every 5000 ms. The touch listener and the scroll-state callback pause and restart that
 * timer around user drags, using the shared idle flag as the gate. Selecting a page lights the dot
 * at the position modulo the banner count, and setBanners reruns the whole build while reusing the
 * same lists and adapter.
 */
package com.teldeto.xiaovo.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.HomePageCourseListBean;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeReCycleImageFragment_1 extends CommonFragment implements ViewPager.OnPageChangeListener {
    /**
     * Optional pull-to-refresh host. It is disabled while a finger moves on the pager so the
     * vertical refresh gesture does not take over a horizontal swipe, and each use checks it for
     * null.
     */
    SwipeRefreshLayout swipeRefresh;
    private OnPageDraggingScrolled scrollListener;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Views the adapter shows. A banner may appear more than once here, so this list's size can
     * differ from pageCount.
     */
    private List<View> pageViews;
    /**
     * Dots in the same order as the children of llPoints, one per banner; createIndicator fills
     * this list as a side effect.
     */
    private List<View> indicatorViews;

    private MyAdapter adapter;
    /**
     * 轮播图片数量
     */
    public int pageCount;
    @Bind(R.id.ll_points)
    LinearLayout llPoints;

    private MyHandler handler;
    /**
     * 记录当前轮播组件空闲还是正在被拖拽中
     */
    private boolean idle = true;

    List<HomePageCourseListBean.ResultBean.BannersBean> banners;
    private final static String logTag = HomeReCycleImageFragment_1.class.getCanonicalName();

    public HomeReCycleImageFragment_1(List<HomePageCourseListBean.ResultBean.BannersBean> banners) {
        this.banners = banners;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_image;
    }

    @Override
    public void initView(View view) {
        viewpager.addOnPageChangeListener(this);

        viewpager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener only adjusts the timer and the refresh host, and returning false
                // leaves the event for the pager to scroll. A press cancels the pending advance.
                // Lifting or cancelling re-enables refresh and reschedules the advance, but that
                // only takes effect when no drag has cleared idle.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefresh != null)
                            swipeRefresh.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (swipeRefresh != null)
                            swipeRefresh.setEnabled(true);
                        startAutoScroll();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void initData() {
        // With no banner list nothing is built and no timer starts. Pages must exist before the
        // adapter is set or refreshed, because the adapter reads pageViews and pageCount.
        if (banners != null) {
            pageCount = banners.size();
            initPages();
            initAdapter();
            initAutoScroll();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Positions run far past the banner count, so the remainder picks the dot: with three
        // banners, position 7 lights dot 1.
        updateIndicator(arg0 % pageCount);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        switch (arg0) {
            // 停在空闲状态
            case ViewPager.SCROLL_STATE_IDLE:
                // The listener hears only the switch between dragging and idle, not every state
                // report.
                if (!idle && scrollListener != null) {
                    scrollListener.onDraggingChanged(false);
                }
                idle = true;
                break;

            // 被拖拽
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (idle && scrollListener != null) {
                    scrollListener.onDraggingChanged(true);
                }
                // The restart happens while idle is still true. Once idle is false,
                // startAutoScroll and stopAutoScroll do nothing until the pager settles back to
                // idle, so the next advance comes 5000 ms after the drag began.
                startAutoScroll();
                idle = false;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                break;

            default:
                break;
        }
    }

    /**
     * 改变导航圆点状态
     */
    private void updateIndicator(int selectedIndex) {
        int size = indicatorViews.size();
        for (int i = 0; i < size; i++) {
            if (i == selectedIndex)
                indicatorViews.get(i).setSelected(true);
            else
                indicatorViews.get(i).setSelected(false);
        }
    }

    private void initAutoScroll() {
        if (handler == null)
            handler = new MyHandler(this);

        startAutoScroll();
    }

    final void stopAutoScroll() {
        if (idle && handler != null)
            handler.removeMessages(0);
    }

    final void startAutoScroll() {
        if (idle && handler != null) {
            // Clearing first keeps at most one advance queued, so repeated calls restart the 5000
            // ms wait instead of stacking advances.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    private void initAdapter() {
        if (adapter == null)
            adapter = new MyAdapter();
        // A rebuild keeps the same adapter and tells it the data changed; getItemPosition then
        // drops views that are no longer in pageViews.
        if (viewpager.getAdapter() != adapter)
            viewpager.setAdapter(adapter);
        else
            adapter.notifyDataSetChanged();
    }

    /**
     * 添加轮播图片,设置点击事件
     */
    private void initPages() {
        // Rebuilds reuse both lists but must also remove the old dots from llPoints, because
        // createIndicator adds fresh ones each time.
        if (pageViews == null || indicatorViews == null) {
            pageViews = new ArrayList<View>();
            indicatorViews = new ArrayList<View>();
        } else {
            pageViews.clear();
            indicatorViews.clear();
            llPoints.removeAllViews();
        }

        // With one banner, three copies of its view are made, and with two banners each view is
        // made twice, while the dots follow the real banner count.
        if (pageCount == 1) {
            // 轮播图片只有一张的处理方式
            pageViews.add(createPageView(banners.get(0).getImgurl(), 0));
            pageViews.add(createPageView(banners.get(0).getImgurl(), 0));
            pageViews.add(createPageView(banners.get(0).getImgurl(), 0));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5),
                    (int) TDevice.dpToPixel(5));
            params.rightMargin = (int) TDevice.dpToPixel(5);
            llPoints.addView(createIndicator(), params);

            // 取消拖拽监听
            scrollListener = null;
        } else if (pageCount == 2) {
            // 轮播图片只有两张的处理方式
            pageViews.add(createPageView(banners.get(0).getImgurl(), 0));
            // Views alternate between banners 0 and 1. With four views and two dots, position 6
            // shows view 6 % 4 = 2 (banner 0) and lights dot 6 % 2 = 0, so the two stay in step.
            pageViews.add(createPageView(banners.get(1).getImgurl(), 1));
            pageViews.add(createPageView(banners.get(0).getImgurl(), 0));
            pageViews.add(createPageView(banners.get(1).getImgurl(), 1));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5),
                    (int) TDevice.dpToPixel(5));
            params.rightMargin = (int) TDevice.dpToPixel(5);
            llPoints.addView(createIndicator(), params);
            llPoints.addView(createIndicator(), params);
        } else {
            for (int i = 0; i < pageCount; i++) {
                pageViews.add(createPageView(banners.get(i).getImgurl(), i));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5),
                        (int) TDevice.dpToPixel(5));
                params.rightMargin = (int) TDevice.dpToPixel(5);
                llPoints.addView(createIndicator(), params);
            }
        }

        if (!indicatorViews.isEmpty()) {
            indicatorViews.get(0).setSelected(true);
        }
    }

    /**
     * 继承PagerAdapter，用于设置轮播组件滑动展示
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Several banners give a practically endless count for forward swiping. One banner
            // gives a single static page, and none gives an empty pager.
            return pageCount > 1 ? Integer.MAX_VALUE : pageCount;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Views still in pageViews keep their position. Views dropped by a rebuild return
            // POSITION_NONE, so notifyDataSetChanged makes the pager discard them.
            return pageViews.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = null;

            if (pageCount > 0) {
                // One view serves every position with the same remainder (positions 2 and 5 with
                // three views), so it may still be attached. Removing it first avoids adding a
                // child that already has this parent.
                int index = position % pageViews.size();
                v = pageViews.get(index);

                if (container.equals(v.getParent()))
                    container.removeView(v);

                container.addView(v);
            }

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面视图循环复用，仍在使用的不在此移除
            if (!pageViews.contains(object))
                container.removeView((View) object);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TLog.log(logTag, "onDestroyView");
        // Cancels the queued advance so the handler stops paging a view that is gone.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /*
        page view
     */
    private View createPageView(String imgUrl, final int position) {
        ImageView img = new ImageView(getActivity());
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        GN100Image.displayImageWithOptionH(imgUrl, img);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Copies of a banner carry its real index, so every copy opens that banner's link.
                CommonUtil.openUrl(getActivity(), banners.get(position).getUrl());
            }
        });
        return img;
    }

    /*
        indicator view
     */
    private View createIndicator() {
        ImageView img = new ImageView(getActivity());
        indicatorViews.add(img);

        img.setBackgroundResource(R.drawable.oval_banner_point_selector);

        return img;
    }

    /*
    handler
 */
    private static class MyHandler extends Handler {
        /**
         * A weak reference, so a message still queued does not keep a destroyed fragment in
         * memory; once the reference is cleared, messages are ignored.
         */
        private WeakReference<HomeReCycleImageFragment_1> fragmentRef;

        public MyHandler(HomeReCycleImageFragment_1 fragment) {
            fragmentRef = new WeakReference<HomeReCycleImageFragment_1>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeReCycleImageFragment_1 fragment = fragmentRef.get();

            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Moves forward one page and queues the next advance, forming a 5000 ms
                        // loop that runs until a stop removes the message.
                        fragment.viewpager.setCurrentItem(fragment.viewpager.getCurrentItem() + 1);
                        fragment.startAutoScroll();
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * 传递轮播图拖拽状态变化通知
     */
    public interface OnPageDraggingScrolled {
        /* 正在拖动时状态的变更 */
        public void onDraggingChanged(boolean isDragging);
    }

    public void setBanners(List<HomePageCourseListBean.ResultBean.BannersBean> banners) {
        this.banners = banners;
        // Reruns the full build; a null list leaves the current pages and timer as they are.
        initData();
    }
}
