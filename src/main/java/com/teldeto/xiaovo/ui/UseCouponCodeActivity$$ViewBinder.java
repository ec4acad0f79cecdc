/*
 * Butter Knife binder for the coupon screen: bind looks up the back button, the code input and the
 * use button by id, casts them and stores them on the target, and unbind clears the same three
 * fields to null.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class UseCouponCodeActivity$$ViewBinder<T extends UseCouponCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.et_coupon_code, "field 'etCouponCode'");
    target.etCouponCode = finder.castView(view, R.id.et_coupon_code, "field 'etCouponCode'");
    view = finder.findRequiredView(source, R.id.tv_use_coupon, "field 'tvUseCoupon'");
    target.tvUseCoupon = finder.castView(view, R.id.tv_use_coupon, "field 'tvUseCoupon'");
  }

  /**
   * Clears exactly the fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.etCouponCode = null;
    target.tvUseCoupon = null;
  }
}
