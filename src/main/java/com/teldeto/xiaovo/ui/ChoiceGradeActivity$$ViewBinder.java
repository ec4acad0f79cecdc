/*
 * Binds the back button and the two grade-block layouts of the grade-picking screen into the
 * target's fields, and clears them again. bind finds each view by id as a required view and casts
 * it to the type of the matching field. unbind nulls the same three fields.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class ChoiceGradeActivity$$ViewBinder<T extends ChoiceGradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = (View) finder.findRequiredView(source, R.id.ll_primary, "field 'll_primary'");
    target.ll_primary = finder.castView(view, R.id.ll_primary, "field 'll_primary'");
    view = (View) finder.findRequiredView(source, R.id.ll_middle, "field 'll_middle'");
    target.ll_middle = finder.castView(view, R.id.ll_middle, "field 'll_middle'");
  }

  /**
   * Nulls exactly the three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.go_back = null;
    target.ll_primary = null;
    target.ll_middle = null;
  }
}
