/*
 * Butter Knife binder for the recently played screen: bind looks up five views in the source by
 * resource id, casts each to its field's type and stores it on the target, and unbind sets the
 * same five fields back to null.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class RecentlyPlayActivity$$ViewBinder<T extends RecentlyPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is not in the
    // source, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.week_name, "field 'weekNameContent'");
    target.weekNameContent = finder.castView(view, R.id.week_name, "field 'weekNameContent'");
    view = finder.findRequiredView(source, R.id.week_value, "field 'weekValueContent'");
    target.weekValueContent = finder.castView(view, R.id.week_value, "field 'weekValueContent'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.emptyLayout = null;
    target.weekNameContent = null;
    target.weekValueContent = null;
    target.viewPager = null;
    target.goBack = null;
  }
}
