/*
 * Binds the four views of HomepageCourseListFragment by id when bind runs, and clears those fields
 * in unbind. Each lookup is required, so a layout missing one of these ids fails in bind.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomepageCourseListFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.HomepageCourseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to the type of its target field; the quoted string names
    // that field in the error message.
    view = finder.findRequiredView(source, R.id.rv_course_type, "field 'rvCourseItemType'");
    target.rvCourseItemType = finder.castView(view, R.id.rv_course_type, "field 'rvCourseItemType'");
    view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_layout, "field 'empty'");
    view = finder.findRequiredView(source, R.id.ll_UI, "field 'UI'");
    target.UI = finder.castView(view, R.id.ll_UI, "field 'UI'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the four fields that bind set.
    target.rvCourseItemType = null;
    target.swipeRefreshLayout = null;
    target.empty = null;
    target.UI = null;
  }
}
