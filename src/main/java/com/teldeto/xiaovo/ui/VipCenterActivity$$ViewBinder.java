/*
 * Binds the four views of VipCenterActivity's layout to its fields by resource ID and clears them
 * again on unbind, so bind must run before the activity touches any of these fields.
 */
package com.teldeto.xiaovo.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class VipCenterActivity$$ViewBinder<T extends VipCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source and then cast to the field's type; the quoted text names the
   * field in the error ButterKnife raises when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_vip, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_vip, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_layout, "field 'empty'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
  }

  /**
   * Sets every bound field to null so the activity no longer holds these views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.go_back = null;
    target.empty = null;
    target.swipeRefreshLayout = null;
  }
}
