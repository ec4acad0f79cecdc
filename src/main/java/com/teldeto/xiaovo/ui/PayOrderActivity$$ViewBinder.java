/*
 * Connects PayOrderActivity to its views. bind looks up thirteen required views by id in source
 * and stores each one, cast to its field's type, in the activity; unbind nulls the same thirteen
 * fields. A lookup fails with the quoted field name if the id is missing from the layout. Each id
 * appears twice, once in findRequiredView and once in castView, so renaming an id means changing
 * both.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_order_name, "field 'tvOrderName'");
    target.tvOrderName = finder.castView(view, R.id.tv_order_name, "field 'tvOrderName'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    // The next three pairs bind the checked icons of the three payment options; the three rows
    // they sit in are bound after the pay button.
    view = finder.findRequiredView(source, R.id.iv_alipay_checked, "field 'ivAlipayChecked'");
    target.ivAlipayChecked = finder.castView(view, R.id.iv_alipay_checked, "field 'ivAlipayChecked'");
    view = finder.findRequiredView(source, R.id.iv_weixin_checked, "field 'ivWeixinChecked'");
    target.ivWeixinChecked = finder.castView(view, R.id.iv_weixin_checked, "field 'ivWeixinChecked'");
    view = finder.findRequiredView(source, R.id.iv_lian_tong_pay_checked, "field 'ivLianTongChecked'");
    target.ivLianTongChecked = finder.castView(view, R.id.iv_lian_tong_pay_checked, "field 'ivLianTongChecked'");
    view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
    target.pay = finder.castView(view, R.id.pay, "field 'pay'");
    // Several field names differ from their ids here: the rows use the rl_ prefix in the layout
    // but not in the field name.
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'alipay'");
    target.alipay = finder.castView(view, R.id.rl_alipay, "field 'alipay'");
    view = finder.findRequiredView(source, R.id.rl_weixin_pay, "field 'weixinPay'");
    target.weixinPay = finder.castView(view, R.id.rl_weixin_pay, "field 'weixinPay'");
    view = finder.findRequiredView(source, R.id.rl_lian_tong_pay, "field 'liantongPay'");
    target.liantongPay = finder.castView(view, R.id.rl_lian_tong_pay, "field 'liantongPay'");
    view = finder.findRequiredView(source, R.id.tv_buy_type, "field 'tvBuyType'");
    target.tvBuyType = finder.castView(view, R.id.tv_buy_type, "field 'tvBuyType'");
  }

  /**
   * Drops every view reference taken in bind, so the views can be collected once the layout is
   * gone; after this each field reads null.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.tvOrderName = null;
    target.tvOrderPrice = null;
    target.tvNum = null;
    target.tvOrderTime = null;
    target.ivAlipayChecked = null;
    target.ivWeixinChecked = null;
    target.ivLianTongChecked = null;
    target.pay = null;
    target.alipay = null;
    target.weixinPay = null;
    target.liantongPay = null;
    target.tvBuyType = null;
  }
}
