/*
 * CoordinatorLayout behavior that slides its child off screen after enough vertical scrolling in
 * one direction and slides it back on the reverse. onNestedPreScroll tracks direction and resets
 * the running total on each flip. onNestedScroll adds up consumed distance and compares it with
 * hideThreshold. Flings switch state at once. visibleState (1 hidden, -1 shown, 0 initial)
 * prevents restarting the same animation.
 */
package com.teldeto.xiaovo.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.xiaovo.R;

/**
 * Simple behavior intended to hide a view after significant scroll down, bring it back on scroll up.
 */
public class QuickHideBehavior extends CoordinatorLayout.Behavior<View> {

    private static final int HIDE_ANIM_DURATION_MS = 250;
    private ObjectAnimator animator;
    private int hideThreshold;
    private int totalDy;
    private int scrollDirection;
    private int visibleState;

    /**
     * Construct an instance programmatically, threshold is left at 0.
     */
    public QuickHideBehavior() {
    }

    /**
     * Construct an instance via xml inflation, threshold is set to
     * half of the action bar height.
     */
    public QuickHideBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        // Example: an action bar 168 px tall gives a threshold of 84 px. If the attribute is
        // missing, the threshold is 0 and any consumed scroll triggers a change.
        hideThreshold = a.getDimensionPixelSize(0, 0) / 2;
        a.recycle();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are followed; returning false leaves horizontal scrolls out
        // of every other callback.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Resetting totalDy when the direction changes means the threshold is measured from the
        // turn-around point, not from the start of the gesture.
        if (dy > 0 && scrollDirection != 1) {
            scrollDirection = 1;
            totalDy = 0;
        } else if (dy < 0 && scrollDirection != -1) {
            scrollDirection = -1;
            totalDy = 0;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only consumed distance counts. Scrolling down 50 then 40 px gives 90, which exceeds a
        // threshold of 84, so the child hides.
        totalDy += dyConsumed;

        if (totalDy > hideThreshold && visibleState != 1) {
            visibleState = 1;

            float translationY = computeTargetTranslation((ViewGroup) coordinatorLayout, child);
            translateView(child, translationY);
        } else if ((totalDy < -hideThreshold && visibleState != -1) || totalDy == 0) {
            visibleState = -1;

            float translationY = 0;
            translateView(child, translationY);
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        // Only flings that the scrolling view consumed change visibility. A positive velocity
        // hides the child, a negative one shows it.
        if (consumed) {
            if (velocityY > 0 && visibleState != 1) {
                visibleState = 1;

                float translationY = computeTargetTranslation((ViewGroup) coordinatorLayout, child);
                translateView(child, translationY);
            } else if (velocityY < 0 && visibleState != -1) {
                visibleState = -1;

                float translationY = 0;
                translateView(child, translationY);
            }
        }
        // Returning false leaves the fling to the scrolling view.
        return false;
    }

    private void translateView(View target, float translationY) {
        // Cancelling first lets a reversal start from the current mid-animation position instead
        // of competing with the running animator.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        animator = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, translationY)
                .setDuration(HIDE_ANIM_DURATION_MS);
        animator.start();
    }

    /**
     * AppBarLayout moves up by its height. FloatingActionButton moves down until its top meets the
     * parent's bottom: parent 1000, top 900 gives 100. Any other view moves down by its own
     * height.
     */
    private float computeTargetTranslation(ViewGroup parent, View target) {
        float offScreenY;
        if (target instanceof AppBarLayout) {
            offScreenY = -target.getHeight();
        } else if (target instanceof FloatingActionButton) {
            offScreenY = parent.getHeight() - target.getTop();
        } else {
            offScreenY = target.getHeight();
        }

        return offScreenY;
    }
}
