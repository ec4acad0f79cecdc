/*
 * Generated ButterKnife binder that looks up the list view, the swipe-refresh layout and the empty
 * layout by id in the given source and assigns them to the fragment's fields; unbind nulls the
 * same three fields.
 */
package com.teldeto.xiaovo.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class CommonListAdapterFragmentTest$$ViewBinder<T extends CommonListAdapterFragmentTest> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent and castView checks the view's type, so a layout
    // lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.error_layout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mSwipeRefreshLayout = null;
    target.emptyLayout = null;
  }
}
