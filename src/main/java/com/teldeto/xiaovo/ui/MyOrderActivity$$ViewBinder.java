/*
 * Binds the order screen's back row, page indicator and pager fields to views looked up by id in
 * the source, casting each one to its field type. A missing id stops binding with an error that
 * names the field. unbind sets the same three fields to null.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class MyOrderActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.MyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.goBack = null;
    target.pagerIndicator = null;
    target.viewPager = null;
  }
}
