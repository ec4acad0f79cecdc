/*
 * Finds the fragment's recycler view, swipe-refresh layout and empty layout by id in the source
 * and stores each in its field. findRequiredView fails when an id is absent, and the string names
 * the field in that error.
 */
package com.teldeto.xiaovo.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class CommonRecyclerListAdapterFragmentTest$$ViewBinder<T extends CommonRecyclerListAdapterFragmentTest> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
  }

  /**
   * Nulls all three fields so the fragment keeps no views once ButterKnife.unbind runs in
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.emptyLayout = null;
  }
}
