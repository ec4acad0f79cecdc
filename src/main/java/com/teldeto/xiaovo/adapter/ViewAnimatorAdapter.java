/*
 * Staggers item entrance animations in a RecyclerView so items animate one after another as they
 * first appear. animateItem only animates positions beyond the highest one already animated, and
 * records the first position and the first start time. startAnimation hides the view, plays the
 * given animators together in one AnimatorSet, and stores the set under the view's hash code so
 * that cancelAnimation or reset can stop it. computeDelay spaces items by delayPerItem from that
 * first start time, but gives a fixed per-item delay once a position lies well past the visible
 * range. reset cancels everything and restores the initial state.
 */
package com.teldeto.xiaovo.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

public class ViewAnimatorAdapter {

    /**
     * Holds the running AnimatorSets keyed by view.hashCode(). A recycled view reuses its key, so
     * a new animation replaces the old entry.
     */
    private final SparseArray<Animator> animators = new SparseArray<Animator>();
    private final RecyclerView recyclerView;
    /**
     * Timing values in milliseconds: the delay before the first item, the extra delay per
     * position, and the length of each item's animation.
     */
    private int initialDelay = 150;
    private int delayPerItem = 100;
    private int animationDuration = 300;

    private boolean enabled = true;

    /**
     * A value of -1 means no animation has started since construction or the last reset. The first
     * start time anchors every later delay.
     */
    private long firstAnimationTime;
    private int firstPosition;
    /**
     * Highest position animated so far. Positions at or below it are skipped, so scrolling back
     * does not replay animations.
     */
    private int lastPosition;

    public ViewAnimatorAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        firstAnimationTime = -1;
        firstPosition = -1;
        lastPosition = -1;
    }

    public void reset() {
        for (int valueIndex = 0; valueIndex < animators.size(); ++valueIndex) {
            Animator animator = animators.get(animators.keyAt(valueIndex));
            // cancel stops each running set where it is, unlike cancelAnimation, whose end() jumps
            // to the final values.
            animator.cancel();
        }
        animators.clear();

        firstPosition = -1;
        lastPosition = -1;
        firstAnimationTime = -1;
        enabled = true;
    }

    public void cancelAnimation(View holderView) {
        final int hashCode = holderView.hashCode();
        Animator animator = animators.get(hashCode);
        if (animator != null) {
            // end() leaves the view at the animators' end values rather than part way through,
            // before the entry is dropped.
            animator.end();
            animators.remove(hashCode);
        }
    }

    public void animateItem(int position, View view, Animator[] itemAnimators) {
        // Example: after positions 0 to 4 animate, lastPosition is 4, so binding position 3 again
        // while scrolling up returns here without animating.
        if (!enabled || position <= lastPosition) {
            return;
        }
        if (firstPosition == -1) {
            firstPosition = position;
        }
        startAnimation(position, view, itemAnimators);
        lastPosition = position;
    }

    private void startAnimation(int position, View view, Animator[] itemAnimators) {
        if (firstAnimationTime == -1) {
            firstAnimationTime = SystemClock.uptimeMillis();
        }

        // Temporary setting view's alpha to 0.
        // It makes the view to wait till the animation starts.
        ViewCompat.setAlpha(view, 0);

        // computeDelay runs before animateItem updates lastPosition, so it still sees the previous
        // highest position.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(itemAnimators);
        set.setStartDelay(computeDelay(position));
        set.setDuration(animationDuration);
        set.start();

        animators.put(view.hashCode(), set);
    }

    @SuppressLint("NewApi")
    private int computeDelay(int position) {
        final int lastVisibleItemPosition;
        final int firstVisibleItemPosition;

        // GridLayoutManager is a subclass of LinearLayoutManager, so grids also take this branch.
        // The find calls return RecyclerView.NO_POSITION (-1) when no item is completely visible.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItemPosition = recyclerView.getAdapter().getItemCount() - 1;
            firstVisibleItemPosition = 0;

        } else {
            lastVisibleItemPosition = 0;
            firstVisibleItemPosition = 0;
        }

        final int maxVisiblePositions;
        // The end of the visible range is whichever is larger: the last completely visible
        // position or the highest position already animated.
        if (lastPosition > lastVisibleItemPosition) {
            maxVisiblePositions = lastPosition;
        } else {
            maxVisiblePositions = lastVisibleItemPosition;
        }

        // If adapter items are not fit the screen, the invisible items should not have the initialDelay as their delay time.
        final int visiblePositionsHeight = maxVisiblePositions - firstVisibleItemPosition + 1;
        int delay;
        // Example: first visible 0 and maxVisiblePositions 9 give a height of 10. With
        // firstPosition 0, position 12 gives 12-1-0 = 11 > 10, so it gets the fixed delay, while
        // position 11 gives 10, which is not greater, so it is timed from the first start.
        if (visiblePositionsHeight < position - 1 - firstPosition) {
            delay = delayPerItem;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int numberOfComulmns = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                // In a grid the delay grows with the column. With the default values, span count 3
                // and position 7 give column 1, so the delay is 100 + 100 = 200 ms.
                int localPos = position % numberOfComulmns;
                delay += delayPerItem * localPos;
                Log.d("GAB", "Delay[" + position + "]=*" + maxVisiblePositions + "|" + firstVisibleItemPosition + "|");
            }
        } else {
            // Targets the absolute time first start + initialDelay + (position - firstPosition) *
            // delayPerItem, then subtracts the current clock. Example: firstPosition 0, position
            // 3, first start at 1000 ms and now at 1200 ms give 1000+150+300-1200 = 250 ms. Items
            // that are already late are clamped to 0.
            final int nextAnimationDelay = (position - firstPosition) * delayPerItem;
            final long animationAbsoluteTime = firstAnimationTime + initialDelay + nextAnimationDelay;
            long deltaTime = -SystemClock.uptimeMillis() + animationAbsoluteTime;
            delay = Math.max(0, (int) deltaTime);
        }

        Log.d("GAB", "Delay[" + position + "]=" + delay + "|" + maxVisiblePositions + "|" + firstVisibleItemPosition + "|");
        return delay;
    }
}
