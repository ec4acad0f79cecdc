/*
 * Abstract RecyclerView scroll listener that calls onLoadMore when scrolling comes to rest with
 * the last item visible. onScrolled works out the kind of layout manager once, then records the
 * last visible adapter position on every scroll. onScrollStateChanged reads that recorded
 * position, so it relies on onScrolled having run first. The only state the two callbacks share is
 * the fields below.
 */
package com.teldeto.xiaovo.base.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Written by onScrolled and read by onScrollStateChanged. It stays 0 until the first scroll.
     */
    private int lastVisiblePosition;
    /**
     * Detected on the first onScrolled and kept after that. It is protected, so a subclass can set
     * it in advance.
     */
    protected LayoutManagerType layoutManagerType;
    private int[] lastPositions;

    /**
     * 当前滑动状态
     */
    private int scrollState = 0;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other kind of manager throws a RuntimeException on the first scroll.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LinearLayout:
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GridLayout:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The buffer is sized to the span count on first use, then reused and overwritten
                // on later scrolls.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible item, and the largest one is kept, e.g.
                // spans [14, 17, 15] give 17.
                lastVisiblePosition =  findMaxPosition(lastPositions);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A state of 0 is RecyclerView.SCROLL_STATE_IDLE, so loading only starts once scrolling
        // has stopped.
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount() - 1;
        // totalItemCount is the last index. With 20 items it is 19, so a last visible position of
        // 19 loads more and 18 does not. At least one child must be laid out.
        if (visibleItemCount > 0 && 0 == scrollState && lastVisiblePosition >= totalItemCount) {
            onLoadMore();
        }
    }
    /**
     * Assumes at least one element, because it starts from index 0.
     */
    private int findMaxPosition(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value: lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Selects which last-visible lookup onScrolled applies.
     */
    public enum LayoutManagerType {
        LinearLayout,StaggeredGridLayout,GridLayout
    }
}
