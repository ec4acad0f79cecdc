/*
 * Fills HotCourseViewHolder's three view fields from a layout by id and clears them again on
 * unbind.
 */
package com.teldeto.xiaovo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomeHotCourseAdapter$HotCourseViewHolder$$ViewBinder<T extends HomeHotCourseAdapter.HotCourseViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the layout. castView turns the found view into
   * the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_hot_course, "field 'ivHotCourse'");
    target.ivHotCourse = finder.castView(view, R.id.iv_hot_course, "field 'ivHotCourse'");
    view = finder.findRequiredView(source, R.id.tv_hot_course_name, "field 'tvHotCourseName'");
    target.tvHotCourseName = finder.castView(view, R.id.tv_hot_course_name, "field 'tvHotCourseName'");
    view = finder.findRequiredView(source, R.id.tv_hot_course_people, "field 'tvHotCoursePeople'");
    target.tvHotCoursePeople = finder.castView(view, R.id.tv_hot_course_people, "field 'tvHotCoursePeople'");
  }

  /**
   * Nulling the fields means the holder keeps no references to views after unbind.
   */
  @Override public void unbind(T target) {
    target.ivHotCourse = null;
    target.tvHotCourseName = null;
    target.tvHotCoursePeople = null;
  }
}
