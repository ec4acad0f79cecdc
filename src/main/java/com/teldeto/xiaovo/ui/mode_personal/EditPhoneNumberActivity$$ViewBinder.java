/*
 * Finds the four views of the phone number screen by id in the given source and assigns each one
 * to the matching field of the target activity. Every view is required, and each is cast to its
 * field's type. unbind nulls those fields again.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teldeto.xiaovo.R;

public class EditPhoneNumberActivity$$ViewBinder<T extends EditPhoneNumberActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.iv_clear_phone_number, "field 'ivClearPhoneNumber'");
    target.ivClearPhoneNumber = finder.castView(view, R.id.iv_clear_phone_number, "field 'ivClearPhoneNumber'");
  }

  /**
   * Drops every bound view reference so the activity does not keep its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.tvRight = null;
    target.etPhoneNumber = null;
    target.ivClearPhoneNumber = null;
  }
}
