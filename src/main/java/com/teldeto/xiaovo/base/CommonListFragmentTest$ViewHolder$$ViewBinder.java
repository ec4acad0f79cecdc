/*
 * Binds the TextView with the platform id text1 into a CommonListFragmentTest.ViewHolder, and
 * clears it on unbind; the lookup fails if the row lacks that id.
 */
package com.teldeto.xiaovo.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CommonListFragmentTest$ViewHolder$$ViewBinder<T extends CommonListFragmentTest.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, android.R.id.text1, "field 'text1'");
  }

  @Override public void unbind(T target) {
    target.text1 = null;
  }
}
