/*
 * Looks up the required recycler view by id and assigns it to the fragment's field on bind, and
 * sets that field back to null on unbind.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class InterestDetailsFragmentOne$$ViewBinder<T extends com.teldeto.xiaovo.fragment.InterestDetailsFragmentOne> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (android.support.v7.widget.RecyclerView)finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
