/*
 * Wires the course store activity's views: bind looks up each required view id in the source,
 * casts it and stores it in the target's field, and unbind nulls the same three fields again.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseStoreActicity$$ViewBinder<T extends com.teldeto.xiaovo.ui.CourseStoreActicity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.list_view = finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'list_view'"), R.id.list_view, "field 'list_view'");
    target.go_back = finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'"), R.id.go_back, "field 'go_back'");
    // The field named empty is filled from the empty_layout id, not from an id of its own name.
    target.empty = finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'empty'"), R.id.empty_layout, "field 'empty'");
  }

  @Override
  public void unbind(T target) {
    target.list_view = null;
    target.go_back = null;
    target.empty = null;
  }
}
