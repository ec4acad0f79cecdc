/*
 * An ImageView that tints its image while pressed and turns touches into click and long-click
 * calls. Each touch event goes through onTouchEvent to a GestureDetector that reports back to this
 * view. onDown applies a multiply color filter to the image drawable, or to the background when
 * there is no image. A tap, long press, up or cancel clears that filter, and a tap or long press
 * then calls performClick or performLongClick.
 */
package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.teldeto.xiaovo.util.TLog;

/**
 * 图片视图，增加触控时的滤镜和响应事件哟~
 */
public class FilterImageView extends ImageView implements GestureDetector.OnGestureListener {

    private static final String TAG = FilterImageView.class.getCanonicalName();
    /**
     * Both constructors create it with this view as listener, and onTouchEvent needs it to be
     * non-null.
     */
    private GestureDetector gestureDetector;


    public FilterImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, this);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * 应用滤镜
     */
    private void applyFilter() {
        TLog.log(TAG, "setFilter");
        // The image drawable wins over the background; when both are null the method does nothing.
        Drawable filter = getDrawable();
        if (filter == null) {
            filter = getBackground();
        }
        if (filter != null) {
            filter.setColorFilter(0x40FFFFFF, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * 清除滤镜
     */
    private void clearFilter() {
        TLog.log(TAG, "clearFilter");
        Drawable filter = getDrawable();
        if (filter == null) {
            filter = getBackground();
        }
        if (filter != null) {
            filter.clearColorFilter();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TLog.log(TAG, "Action " + event.getAction());
        int action = event.getActionMasked();
        // An UP after a scroll and a CANCEL reach neither onSingleTapUp nor onLongPress, so the
        // filter set in onDown would stay on the drawable without this reset.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {  // 处理OnTouch无执行UP事件的问题
            clearFilter();
        }
        // This result says whether the view consumed the event, so a true on the down lets later
        // events of the gesture reach this view.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        applyFilter();
        // Returning true makes the detector report the down as handled, so the view keeps getting
        // the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        TLog.log(TAG, "onSingleTapUp");
        clearFilter();
        // The tint is cleared before listeners run, so a click handler sees the plain image.
        performClick();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        TLog.log(TAG, "onLongPress");
        clearFilter();
        performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
