/*
 * Binds the five views of the area-picking screen into the target activity's fields, and clears
 * them again. bind looks up each view by id in source through the finder as a required view, then
 * casts it to the type of the matching field. unbind nulls the same five fields. The quoted text
 * names the field in any lookup or cast error.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class ChoiceAreaActivity$$ViewBinder<T extends ChoiceAreaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run before the activity touches any of these fields, because every field it sets starts
   * out unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = (View) finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
    target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
    view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = (View) finder.findRequiredView(source, R.id.tv_not_district, "field 'tv_not_district'");
    target.tv_not_district = finder.castView(view, R.id.tv_not_district, "field 'tv_not_district'");
    view = (View) finder.findRequiredView(source, R.id.lv_city, "field 'lv_city'");
    target.lv_city = finder.castView(view, R.id.lv_city, "field 'lv_city'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity must not use them again until it is
   * rebound.
   */
  @Override public void unbind(T target) {
    target.go_back = null;
    target.tv_province = null;
    target.tv_city = null;
    target.tv_not_district = null;
    target.lv_city = null;
  }
}
