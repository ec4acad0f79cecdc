/*
 * Wraps another RecyclerView adapter and adds an entrance animation to every item it binds.
 * Creating holders, item counts, view types, ids and all lifecycle callbacks are passed straight
 * to the wrapped adapter. Only binding adds work: after the wrapped adapter binds, the subclass's
 * animators for the item view get an alpha fade from 0 to 1 appended to them, and the whole set
 * goes to a ViewAnimatorAdapter built on the same RecyclerView along with the item position.
 */
package com.teldeto.xiaovo.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class AnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private RecyclerView.Adapter<T>  wrappedAdapter;
    private ViewAnimatorAdapter      viewAnimatorAdapter;
    protected RecyclerView           recyclerView;
    /**
     * Adapter类相当于一个管理者，通过派生一个子类，可以让用户同时所拥有 ViewHolder 功能以及页面动画 功能。
     * wrappedAdapter 封装 外部传递的recyclerView.adapter.
     * ViewAnimatorAdapter 在内部提供了scrollList流程中的视图动画。
     * Animator[] getAnimators(View view) 该在哪个视图组合上添加哪个动画.
     * */
    public AnimatorAdapter(final RecyclerView.Adapter<T> wrappedAdapter, final RecyclerView recyclerView) {
        this.wrappedAdapter = wrappedAdapter;
        // The ViewAnimatorAdapter is built on the same RecyclerView this adapter serves.
        this.viewAnimatorAdapter = new ViewAnimatorAdapter(recyclerView);
        this.recyclerView = recyclerView;
    }

    public abstract Animator[] getAnimators(View view);

    /**
     * The fade is appended last, so the subclass's animators keep their order and every item gets
     * the fade even when getAnimators returns an empty array.
     */
    private void animateItem(final View view, final int position) {
        assert viewAnimatorAdapter != null;
        assert recyclerView != null;

        final Animator[] animators = appendAnimator(getAnimators(view), ObjectAnimator.ofFloat(view, "alpha", 0, 1));

        viewAnimatorAdapter.animateItem(position, view, animators);
    }

    /**
     * The source array must not be null. Each element is copied in order and the extra animator
     * goes in the last slot: two animators give a three-slot array with the new one at index 2,
     * and an empty array gives a one-slot array.
     */
    public Animator[] appendAnimator(final Animator[] animators, final Animator animator) {
        final Animator[] appended = new Animator[animators.length + 1];

        int i = 0;
        for (final Animator object : animators) {
            appended[i] = object;
            i++;
        }
        appended[appended.length - 1] = animator;
        return appended;
    }

    public ViewAnimatorAdapter getViewAnimatorAdapter() {
        return viewAnimatorAdapter;
    }

    @Override
    public T onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(final T holder, final int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
        viewAnimatorAdapter.cancelAnimation(holder.itemView);
        animateItem(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(final int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public long getItemId(final int position) {
        return wrappedAdapter.getItemId(position);
    }

    /**
     * Recycle, attach and detach events go to the wrapped adapter unchanged. No animation state is
     * touched here.
     */
    @Override
    public void onViewRecycled(final T holder) {
        wrappedAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(final T holder) {
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(final T holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(final T holder) {
        wrappedAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
