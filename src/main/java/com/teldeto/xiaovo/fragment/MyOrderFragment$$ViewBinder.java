/*
 * Binds MyOrderFragment's order list and empty-state layout to views found by id in the given
 * source, using ButterKnife's required-view lookup, which fails with the quoted field name if an
 * id is absent. unbind sets both fields to null, so code that runs later must cope with null
 * views.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class MyOrderFragment$$ViewBinder<T extends MyOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.lvOrder = (PullToRefreshListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'"), R.id.lv_order, "field 'lvOrder'");
        target.emptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    }

    @Override public void unbind(T target) {
        target.lvOrder = null;
        target.emptyLayout = null;
    }
}
