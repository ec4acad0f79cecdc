package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView that tells its OnScroll which way the finger drags the list: up (towards the end of
 * the list) or down. When the callback returns true the move is taken by it and the list does not
 * scroll for that step.
 */
public class ClassifySearchListView extends ListView {

    private OnScroll onScroll;
    private float lastY;
    private final int touchSlop;

    public ClassifySearchListView(Context context) {
        this(context, null);
    }

    public ClassifySearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScroll(OnScroll onScroll) {
        this.onScroll = onScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is negative when the finger moves up the screen, which drags the list towards
                // its end, so onScrollUp is called.
                float dy = ev.getY() - lastY;
                if (onScroll != null && Math.abs(dy) > touchSlop) {
                    // lastY moves only once a step passes the touch slop. Slow drags therefore add
                    // up until they cross it, and are not lost in small steps.
                    lastY = ev.getY();
                    if (dy < 0 ? onScroll.onScrollUp() : onScroll.onScrollDown()) {
                        // Returning true without calling super keeps the list from scrolling for
                        // this move.
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScroll {
        boolean onScrollUp();

        boolean onScrollDown();
    }
}
