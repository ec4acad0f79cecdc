/*
 * Connects the order screen's view fields to the views in its layout, and later releases them.
 * bind looks up each id through the finder and casts the view to the type of the field it fills.
 * unbind sets the same thirteen fields back to null, so the target stops holding the views. The
 * two methods must name the same fields.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class BuildOrderActivity$$ViewBinder<T extends BuildOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so binding stops at the first id that the layout lacks. The quoted
   * text names the field in that error, and castView uses it again if the view has the wrong type
   * for the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each id. Each find is paired with its cast, so adding a field
    // means adding both lines with the same id.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.iv_order, "field 'ivOrder'");
    target.ivOrder = finder.castView(view, R.id.iv_order, "field 'ivOrder'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderName = finder.castView(view, R.id.tv_order_name, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_favourable, "field 'tvFavourable'");
    target.tvFavourable = finder.castView(view, R.id.tv_favourable, "field 'tvFavourable'");
    view = finder.findRequiredView(source, R.id.tv_favourable_rule, "field 'tvFavourableRule'");
    target.tvFavourableRule = finder.castView(view, R.id.tv_favourable_rule, "field 'tvFavourableRule'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon'");
    target.rlCoupon = finder.castView(view, R.id.rl_coupon, "field 'rlCoupon'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_sure_price, "field 'tvSurePrice'");
    target.tvSurePrice = finder.castView(view, R.id.tv_sure_price, "field 'tvSurePrice'");
    view = finder.findRequiredView(source, R.id.tv_to_order, "field 'tvToOrder'");
    target.tvToOrder = finder.castView(view, R.id.tv_to_order, "field 'tvToOrder'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_course_tip, "field 'tvCourseTip'");
    target.tvCourseTip = finder.castView(view, R.id.tv_course_tip, "field 'tvCourseTip'");
    view = finder.findRequiredView(source, R.id.iv_plan_live, "field 'ivPlanLive'");
    target.ivPlanLive = finder.castView(view, R.id.iv_plan_live, "field 'ivPlanLive'");
  }

  /**
   * This must cover every field that bind sets. A field left out here would keep its view
   * reachable from the target after unbind.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.ivOrder = null;
    target.tvOrderName = null;
    target.tvPrice = null;
    target.tvFavourable = null;
    target.tvFavourableRule = null;
    target.rlCoupon = null;
    target.tvTotalPrice = null;
    target.tvSurePrice = null;
    target.tvToOrder = null;
    target.emptyLayout = null;
    target.tvCourseTip = null;
    target.ivPlanLive = null;
  }
}
