/*
 * Copies the eight views of a home list row into the matching fields of
 * HomeListAdapter.ViewHolder, and clears them again. bind looks up each view by its layout id in
 * the source and casts it to the field's type. unbind sets every one of those fields back to null,
 * so the two methods must list the same fields.
 */
package com.teldeto.xiaovo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomeListAdapter$ViewHolder$$ViewBinder<T extends HomeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent from the source, and its message names
   * the quoted field, so every one of these ids must exist in the row layout. castView then casts
   * the found view to the target field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_hot_course, "field 'llHotCourse'");
    target.llHotCourse = finder.castView(view, R.id.ll_hot_course, "field 'llHotCourse'");
    view = finder.findRequiredView(source, R.id.tv_hot_course, "field 'tvHotCourse'");
    target.tvHotCourse = finder.castView(view, R.id.tv_hot_course, "field 'tvHotCourse'");
    view = finder.findRequiredView(source, R.id.tv_hot_course_more, "field 'tvHotCourseMore'");
    target.tvHotCourseMore = finder.castView(view, R.id.tv_hot_course_more, "field 'tvHotCourseMore'");
    view = finder.findRequiredView(source, R.id.gridview_hot_course, "field 'gridviewHotCourse'");
    target.gridviewHotCourse = finder.castView(view, R.id.gridview_hot_course, "field 'gridviewHotCourse'");
    view = finder.findRequiredView(source, R.id.ll_special, "field 'llSpecial'");
    target.llSpecial = finder.castView(view, R.id.ll_special, "field 'llSpecial'");
    view = finder.findRequiredView(source, R.id.tv_special, "field 'tvSpecial'");
    target.tvSpecial = finder.castView(view, R.id.tv_special, "field 'tvSpecial'");
    view = finder.findRequiredView(source, R.id.tv_special_more, "field 'tvSpecialMore'");
    target.tvSpecialMore = finder.castView(view, R.id.tv_special_more, "field 'tvSpecialMore'");
    view = finder.findRequiredView(source, R.id.iv_special, "field 'ivSpecial'");
    target.ivSpecial = finder.castView(view, R.id.iv_special, "field 'ivSpecial'");
  }

  @Override public void unbind(T target) {
    target.llHotCourse = null;
    target.tvHotCourse = null;
    target.tvHotCourseMore = null;
    target.gridviewHotCourse = null;
    target.llSpecial = null;
    target.tvSpecial = null;
    target.tvSpecialMore = null;
    target.ivSpecial = null;
  }
}
