/*
 * Shows a horizontally paging banner of ad images with one dot per ad, and advances it by itself
 * every five seconds. The ad list arrives through the constructor or setAds. initData turns it
 * into page views and dots, installs the adapter and starts the timer. For more than one ad the
 * adapter reports an effectively endless count and maps each position back onto the page views by
 * modulo. A weakly held handler drives the auto-advance. Touches and drag state stop it, and when
 * the pager is idle again the next page is rescheduled.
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
import com.teldeto.xiaovo.bean.HomeResult;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播切换
 */
@SuppressLint("ValidFragment")
public class ReCycleImageFragment extends CommonFragment implements ViewPager.OnPageChangeListener {
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.ll_points)
    LinearLayout llPoints;
    private List<View> pageViews;
    private List<View> dotViews;
    private static final String TAG = ReCycleImageFragment.class.getCanonicalName();

    /**
     * Optional outer refresh layout, switched off while a finger moves on the banner so that a
     * horizontal swipe is not taken as a pull to refresh.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Number of ads, read by the adapter for its page count and by onPageSelected to turn an
     * adapter position into a dot index.
     */
    public int count;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycle_image;
    }

    public interface OnPageDraggingScrolled {
        void onDraggingChanged(boolean isDragging);
    }


    /**
     * Holds the fragment weakly, so a message still queued after the fragment is gone does
     * nothing. Message 0 moves the pager on by one page and queues the next move, which makes the
     * advance repeat.
     */
    private static class MyHandler extends Handler {

        private WeakReference<ReCycleImageFragment> fragmentRef;

        public MyHandler(ReCycleImageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ReCycleImageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        fragment.viewpager.setCurrentItem(fragment.viewpager.getCurrentItem() + 1);
                        fragment.scheduleNextPage();
                        break;
                }
            }
        }
    }

    private MyHandler handler;
    private MyAdapter adapter;
    /**
     * Cleared while the user drags. Both pauseAutoPlay and scheduleNextPage return early while it
     * is false, so no automatic page change can cut into a drag.
     */
    private boolean autoPlayEnabled = true;

    List<HomeResult.ResultEntity.AdEntity> ads;

    public ReCycleImageFragment(List<HomeResult.ResultEntity.AdEntity> list) {
        ads = list;
    }

    @Override
    public void initView(View parentView) {
        // Returning false from the touch listener leaves the event to the pager, so swiping keeps
        // working; the listener only pauses the timer, resumes it and toggles the refresh layout.
        viewpager.addOnPageChangeListener(this);
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pauseAutoPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(true);
                        }
                        scheduleNextPage();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // setupPoints must run before updateAdapter, because the adapter builds each page from
        // pageViews. A null list leaves the banner untouched.
        if (ads != null) {
            count = ads.size();
            setupPoints();
            updateAdapter();
            startAutoPlay();
        }
    }

    private OnPageDraggingScrolled draggingListener;

    public void setOnPageDraggingScrolled(OnPageDraggingScrolled draggingListener) {
        this.draggingListener = draggingListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageSelected(int position) {
        // The adapter position can be far past the ad count, so it is reduced to a dot index. With
        // 2 ads, position 5 gives 5 % 2 = 1, the second dot.
        updateIndicator(position % count);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {
                // The listener is told only on a real change, from dragging to idle or from idle
                // to dragging, not on every state callback.
                if (!autoPlayEnabled && draggingListener != null) {
                    draggingListener.onDraggingChanged(false);
                }
                // Re-enabled before scheduleNextPage, which would otherwise return without doing
                // anything.
                autoPlayEnabled = true;
                scheduleNextPage();
            }
            break;
            case ViewPager.SCROLL_STATE_DRAGGING: {
                if (autoPlayEnabled && draggingListener != null) {
                    draggingListener.onDraggingChanged(true);
                }
                autoPlayEnabled = false;
            }
            break;
        }
    }

    private void updateIndicator(int position) {
        int size = dotViews.size();
        for (int i = 0; i < size; i++) {
            if (i == position) {
                dotViews.get(i).setSelected(true);
            } else {
                dotViews.get(i).setSelected(false);
            }
        }
    }

    private void startAutoPlay() {
        if (handler == null) {
            handler = new MyHandler(this);
        }
        scheduleNextPage();
    }

    final void pauseAutoPlay() {
        if (!autoPlayEnabled || handler == null) {
            return;
        }
        handler.removeMessages(0);
    }

    /**
     * Removing any pending message first keeps at most one advance queued. Repeated calls from
     * touch-up, idle and the handler therefore restart the 5000 ms wait rather than stacking page
     * jumps.
     */
    final void scheduleNextPage() {
        if (!autoPlayEnabled || handler == null) {
            return;
        }
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        // On a second call, for example after setAds, the pager already has this adapter and is
        // only told that the data changed.
        if (viewpager.getAdapter() != adapter) {
            viewpager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void setupPoints() {
        // On a repeat call the old page views, dot list and dot children are cleared before new
        // ones are built, so dots do not pile up.
        if (pageViews == null || dotViews == null) {
            pageViews = new ArrayList<>();
            dotViews = new ArrayList<>();
        } else {
            pageViews.clear();
            dotViews.clear();
            llPoints.removeAllViews();
        }

        // 小圆点布局参数
        if (count == 1) {
            // With one ad the adapter count is 1, so only position 0 is ever shown and the banner
            // does not scroll.
            pageViews.add(createPageView(ads.get(0).image, 0));
            pageViews.add(createPageView(ads.get(0).image, 0));
            pageViews.add(createPageView(ads.get(0).image, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5), (int) TDevice.dpToPixel(5));
            params.rightMargin = (int) TDevice.dpToPixel(5);
            llPoints.addView(createPointView(), params);
        } else if (count == 2) {
            // The pager keeps the current page and its neighbours attached, and one view cannot
            // sit in two places. With 2 ads the views are therefore doubled as 0,1,0,1, so any
            // three positions in a row map to different views. Position 3 gives index 3 % 4 = 3,
            // which shows ad 1.
            pageViews.add(createPageView(ads.get(0).image, 0));
            pageViews.add(createPageView(ads.get(1).image, 1));
            pageViews.add(createPageView(ads.get(0).image, 0));
            pageViews.add(createPageView(ads.get(1).image, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5), (int) TDevice.dpToPixel(5));
            params.rightMargin = (int) TDevice.dpToPixel(5);
            llPoints.addView(createPointView(), params);
            llPoints.addView(createPointView(), params);
        } else {
            for (int i = 0; i < count; i++) {
                pageViews.add(createPageView(ads.get(i).image, i));
                // Each dot is a 5 dp square with a 5 dp gap to its right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5), (int) TDevice.dpToPixel(5));
                params.rightMargin = (int) TDevice.dpToPixel(5);
                llPoints.addView(createPointView(), params);
            }
        }
        // Marks the first dot as current to match the pager's starting page, before any
        // onPageSelected call.
        if (!dotViews.isEmpty()) {
            dotViews.get(0).setSelected(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TLog.log(TAG, "onDestroyView");
        // Drops any queued advance, so the handler does not move the pager after its view has been
        // torn down.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    private View createPageView(String url, final int index) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GN100Image.displayImageWithOptionH(url, imageView);
        final String link = ads.get(index).url;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is taken when the page is created, so the clicked page opens the link
                // of the ad shown on it.
                CommonUtil.openUrl(getActivity(), link);
            }
        });
        return imageView;
    }

    /**
     * Adding the view to dotViews here is what lets updateIndicator and setupPoints find the dots.
     * The selector background changes the dot's look when it is set to selected.
     */
    private View createPointView() {
        ImageView imageView = new ImageView(getActivity());
        dotViews.add(imageView);
        imageView.setBackgroundResource(R.drawable.oval_banner_point_selector);
        return imageView;
    }

    /**
     * Rebuilds the pages, dots and adapter at once through initData, so the view must already be
     * bound.
     */
    public void setAds(List<HomeResult.ResultEntity.AdEntity> ads) {
        this.ads = ads;
        initData();
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // For more than one ad the count is Integer.MAX_VALUE, which lets the user keep
            // swiping forward and wrap around the ads. For one ad or none it is the plain count.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (count > 0) {
                // The position is reduced modulo the number of page views, not the number of ads,
                // which matters when the views were doubled or tripled.
                position = position % pageViews.size();
                view = pageViews.get(position);
                // The adding step fails for a view that already has a parent. Because destroyItem
                // leaves views attached, a reused view is first taken out of this container.
                if (container.equals(view.getParent())) {
                    container.removeView(view);
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
