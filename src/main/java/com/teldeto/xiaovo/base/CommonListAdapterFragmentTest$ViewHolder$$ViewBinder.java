/*
 * Generated ButterKnife binder that assigns the TextView found by id to a row holder's text1 field
 * and clears it on unbind.
 */
package com.teldeto.xiaovo.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommonListAdapterFragmentTest$ViewHolder$$ViewBinder<T extends CommonListAdapterFragmentTest.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is required, so binding fails if the row layout has no view with this id.
    view = finder.findRequiredView(source, 16908308, "field 'text1'");
    target.text1 = finder.castView(view, 16908308, "field 'text1'");
  }

  @Override public void unbind(T target) {
    target.text1 = null;
  }
}
