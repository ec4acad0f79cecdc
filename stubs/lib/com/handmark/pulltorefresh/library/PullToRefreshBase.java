// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of Android-PullToRefresh (not served by the
// registry): a layout around one scrolling view that turns a pull down at its start (and, in Mode.BOTH, a pull up
// at its end) into OnRefreshListener2 calls, showing the pull, release and refreshing states until
// onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Touches pass to the wrapped view until a move beyond touch slop starts a pull at an edge that is
 * ready for it. No new pull starts while refreshing. The pulled distance is the finger's travel
 * halved by FRICTION, so the 60dp release mark needs 120dp of finger travel, and lifting past it
 * starts a refresh. Unlike the library, Mode has only two values, pull-up works only in Mode.BOTH,
 * and nothing animates or scrolls back: the loading view just grows and hides.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final int touchSlop;
    private final int releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    /** 1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise. */
    private int pullDirection;
    private float initialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows the loading view at the start or at the end with this text, grown by the pulled distance. */
    protected abstract void showLoadingView(boolean atStart, CharSequence text, int pulledDistance);

    protected abstract void hideLoadingViews();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state at the start and calls onPullDownToRefresh, as a pull down would. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefreshing(true);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        hideLoadingViews();
    }

    private void startRefreshing(boolean atStart) {
        refreshing = true;
        showLoadingView(atStart, atStart ? "正在刷新..." : "正在加载...", 0);
        if (onRefreshListener != null) {
            if (atStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || pullDirection != 0) {
                    break;
                }
                float dy = event.getY() - initialY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                    pullDirection = -1;
                }
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            return false;
        }
        boolean atStart = pullDirection > 0;
        int distance = (int) (Math.max(0, (event.getY() - initialY) * pullDirection) / FRICTION);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (distance >= releaseDistance) {
                    showLoadingView(atStart, atStart ? "松开刷新" : "松开加载", distance);
                } else {
                    showLoadingView(atStart, atStart ? "下拉刷新" : "上拉加载更多", distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                if (event.getAction() == MotionEvent.ACTION_UP && distance >= releaseDistance) {
                    startRefreshing(atStart);
                } else {
                    hideLoadingViews();
                }
                break;
        }
        return true;
    }
}
