/*
 * Binds the order screen's views into its fields, and clears those fields again on unbind. bind
 * looks each view up by resource id in the given source and casts it to the field's type, then
 * stores it. A view the finder cannot find is reported under the quoted field description. unbind
 * sets the same ten fields back to null, so they must stay in step with bind.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class VipOrderActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.VipOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_img, "field 'vip_img'");
    target.vip_img = finder.castView(view, R.id.vip_img, "field 'vip_img'");
    view = finder.findRequiredView(source, R.id.tv_vip_name, "field 'tv_vip_name'");
    target.tv_vip_name = finder.castView(view, R.id.tv_vip_name, "field 'tv_vip_name'");
    view = finder.findRequiredView(source, R.id.tv_vip_price, "field 'tv_vip_price'");
    target.tv_vip_price = finder.castView(view, R.id.tv_vip_price, "field 'tv_vip_price'");
    view = finder.findRequiredView(source, R.id.tv_vip_day, "field 'tv_vip_day'");
    target.tv_vip_day = finder.castView(view, R.id.tv_vip_day, "field 'tv_vip_day'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.tv_sure_price, "field 'tv_sure_price'");
    target.tv_sure_price = finder.castView(view, R.id.tv_sure_price, "field 'tv_sure_price'");
    view = finder.findRequiredView(source, R.id.tv_to_order, "field 'tv_to_order'");
    target.tv_to_order = finder.castView(view, R.id.tv_to_order, "field 'tv_to_order'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    // The id and the field name differ here: the empty_layout view is stored in the field called
    // empty.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_layout, "field 'empty'");
    // This step does the same lookup and cast as the steps above it, only nested in one
    // expression.
    target.rl_info = finder.castView(finder.findRequiredView(source, R.id.rl_info, "field 'rl_info'"), R.id.rl_info, "field 'rl_info'");
  }

  @Override
  public void unbind(T target) {
    target.vip_img = null;
    target.tv_vip_name = null;
    target.tv_vip_price = null;
    target.tv_vip_day = null;
    target.tv_total_price = null;
    target.tv_sure_price = null;
    target.tv_to_order = null;
    target.go_back = null;
    target.empty = null;
    target.rl_info = null;
  }
}
