/*
 * Binds the fragment's three views for ButterKnife and releases them again. bind looks each one up
 * in source by resource id, fails if any is missing, and casts it into the matching field. unbind
 * sets the same fields back to null, so the fragment holds no views once its view is destroyed.
 */
package com.teldeto.xiaovo.base;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CommonRecyclerListFragment$$ViewBinder<T extends CommonRecyclerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.recycler_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
    target.mErrorLayout = null;
  }
}
