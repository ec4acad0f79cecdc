/*
 * Fills HomeHotTypeAdapter.ViewHolder's icon and name fields from a layout by id and clears them
 * again on unbind.
 */
package com.teldeto.xiaovo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomeHotTypeAdapter$ViewHolder$$ViewBinder<T extends HomeHotTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be in the layout, or findRequiredView fails. The view is then cast to the field's
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_course_icon, "field 'ivCourseIcon'");
    target.ivCourseIcon = finder.castView(view, R.id.iv_course_icon, "field 'ivCourseIcon'");
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvCourseName'");
    target.tvCourseName = finder.castView(view, R.id.tv_main_title, "field 'tvCourseName'");
  }

  /**
   * Clearing both fields lets the holder drop its view references.
   */
  @Override public void unbind(T target) {
    target.ivCourseIcon = null;
    target.tvCourseName = null;
  }
}
