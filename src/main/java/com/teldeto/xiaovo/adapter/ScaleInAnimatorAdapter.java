/*
 * Supplies the animators that the AnimatorAdapter base plays on each item view through
 * getAnimators. The item grows from initialScale to full size on both axes at once.
 */
package com.teldeto.xiaovo.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link ScaleInAnimatorAdapter} wraps an {@link android.support.v7.widget.RecyclerView.Adapter}
 * in order to add a scale-in animation.
 */
public class ScaleInAnimatorAdapter<T extends RecyclerView.ViewHolder> extends AnimatorAdapter<T> {

    private final float initialScale;

    /**
     * Defaults the starting scale to 0.6, so items grow from 60% to 100% of their size.
     */
    public ScaleInAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        this(adapter, recyclerView, 0.6f);
    }

    public ScaleInAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView, float initialScale) {
        super(adapter, recyclerView);
        this.initialScale = initialScale;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // Both animators share the same range, so the view keeps its aspect ratio while growing.
        // No duration or delay is set here.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", new float[]{this.initialScale, 1f}),
                ObjectAnimator.ofFloat(view, "scaleY", new float[]{this.initialScale, 1f})
        };
    }
}
