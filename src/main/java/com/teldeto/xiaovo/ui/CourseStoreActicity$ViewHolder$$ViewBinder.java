/*
 * Fills the six view fields of a course row holder from an inflated row, and clears them again on
 * unbind. Each lookup goes through findRequiredView, so every id must exist in the row layout
 * before the adapter can use the holder.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseStoreActicity$ViewHolder$$ViewBinder<T extends com.teldeto.xiaovo.ui.CourseStoreActicity.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.course_img = finder.castView((View) finder.findRequiredView(source, R.id.course_img, "field 'course_img'"), R.id.course_img, "field 'course_img'");
    // The course name field reads from the tv_main_title id, so the layout's title view is the one
    // that shows the course name.
    target.tv_course_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_main_title, "field 'tv_course_name'"), R.id.tv_main_title, "field 'tv_course_name'");
    target.tv_vip_price = finder.castView((View) finder.findRequiredView(source, R.id.tv_vip_price, "field 'tv_vip_price'"), R.id.tv_vip_price, "field 'tv_vip_price'");
    target.tv_people_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_people_num, "field 'tv_people_num'"), R.id.tv_people_num, "field 'tv_people_num'");
    target.tv_dec = finder.castView((View) finder.findRequiredView(source, R.id.tv_dec, "field 'tv_dec'"), R.id.tv_dec, "field 'tv_dec'");
    target.ll_item = finder.castView((View) finder.findRequiredView(source, R.id.ll_item, "field 'll_item'"), R.id.ll_item, "field 'll_item'");
  }

  @Override
  public void unbind(T target) {
    target.course_img = null;
    target.tv_course_name = null;
    target.tv_vip_price = null;
    target.tv_people_num = null;
    target.tv_dec = null;
    target.ll_item = null;
  }
}
