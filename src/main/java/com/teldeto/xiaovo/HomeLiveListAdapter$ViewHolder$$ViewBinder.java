/*
 * ButterKnife view binder for HomeLiveListAdapter.ViewHolder. bind looks up each annotated id in
 * the inflated row and stores the view in the matching holder field, and unbind sets every field
 * back to null. The quoted field description is what ButterKnife puts in its error message when a
 * required view is missing or has the wrong type.
 */
package com.teldeto.xiaovo;

import android.view.View;

import butterknife.ButterKnife;

public class HomeLiveListAdapter$ViewHolder$$ViewBinder<T extends HomeLiveListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout lacks this id, and castView checks that the view is of
    // the field's type.
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate'");
    target.tvStartDate = finder.castView(view, R.id.tv_start_date, "field 'tvStartDate'");
    view = finder.findRequiredView(source, R.id.iv_course_picture, "field 'ivCoursePicture'");
    target.ivCoursePicture = finder.castView(view, R.id.iv_course_picture, "field 'ivCoursePicture'");
    view = finder.findRequiredView(source, R.id.iv_course_status, "field 'ivCourseStatus'");
    target.ivCourseStatus = finder.castView(view, R.id.iv_course_status, "field 'ivCourseStatus'");
    view = finder.findRequiredView(source, R.id.iv_try_see, "field 'ivTrySee'");
    target.ivTrySee = finder.castView(view, R.id.iv_try_see, "field 'ivTrySee'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_section_name, "field 'tvSectionName'");
    target.tvSectionName = finder.castView(view, R.id.tv_section_name, "field 'tvSectionName'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
    target.tvCourseName = finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
    // The three divider fields are declared as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.first_line, "field 'firstLine'");
    target.firstLine = view;
    view = finder.findRequiredView(source, R.id.second_line, "field 'secondLine'");
    target.secondLine = view;
    view = finder.findRequiredView(source, R.id.v_line_right, "field 'rightLine'");
    target.rightLine = view;
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvStartDate = null;
    target.ivCoursePicture = null;
    target.ivCourseStatus = null;
    target.ivTrySee = null;
    target.tvStartTime = null;
    target.tvSectionName = null;
    target.tvCourseName = null;
    target.firstLine = null;
    target.secondLine = null;
    target.rightLine = null;
  }
}
