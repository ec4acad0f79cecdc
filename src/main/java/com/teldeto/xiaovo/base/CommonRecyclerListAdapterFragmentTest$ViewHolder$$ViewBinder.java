/*
 * Binds a row holder's text1 field to the platform text1 view in the row and clears it on unbind.
 */
package com.teldeto.xiaovo.base;

import android.view.View;

import butterknife.ButterKnife;

public class CommonRecyclerListAdapterFragmentTest$ViewHolder$$ViewBinder<T extends CommonRecyclerListAdapterFragmentTest.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, android.R.id.text1, "field 'text1'");
  }

  /**
   * Releases the row's view reference.
   */
  @Override public void unbind(T target) {
    target.text1 = null;
  }
}
