/*
 * Binds the viewpager and llPoints fields of a ReCycleImageFragment to the views with matching ids
 * in the given source, and sets both fields back to null on unbind.
 */
package com.teldeto.xiaovo.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class ReCycleImageFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.ReCycleImageFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view, so an absent view raises an error that names the
   * field. The view is then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.ll_points, "field 'llPoints'");
    target.llPoints = (LinearLayout) finder.castView(view, R.id.ll_points, "field 'llPoints'");
  }

  @Override public void unbind(T target) {
    target.viewpager = null;
    target.llPoints = null;
  }
}
