/*
 * Binds the test fragment's row holder for ButterKnife. bind finds the required android.R.id.text1
 * view in source and casts it into text1. unbind sets text1 back to null.
 */
package com.teldeto.xiaovo.base;

import android.view.View;

import butterknife.ButterKnife;

public class CommonRecyclerListFragmentTest$ViewHolder$$ViewBinder<T extends CommonRecyclerListFragmentTest.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, android.R.id.text1, "field 'text1'");
  }

  @Override public void unbind(T target) {
    target.text1 = null;
  }
}
