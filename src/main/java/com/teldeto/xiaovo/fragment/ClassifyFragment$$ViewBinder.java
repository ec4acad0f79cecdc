/*
 * Looks up the expandable list by id in the inflated source, stores it on the target fragment, and
 * clears the field again on unbind.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class ClassifyFragment$$ViewBinder<T extends ClassifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elv_classify, "field 'elvClassify'");
    target.elvClassify = finder.castView(view, R.id.elv_classify, "field 'elvClassify'");
  }

  @Override public void unbind(T target) {
    target.elvClassify = null;
  }
}
