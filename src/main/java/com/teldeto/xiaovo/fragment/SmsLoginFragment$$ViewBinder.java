/*
 * Looks up nine views of SmsLoginFragment by resource id in the given source and stores each one,
 * cast to the field's type, in the matching field of the target; unbind clears those same fields.
 * bind must run after the layout is inflated and before the fragment uses the fields, and after
 * unbind they stay null until bind runs again.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class SmsLoginFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.SmsLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception carrying the quoted field description when an id is not
   * in the source, so a layout missing any of these views stops binding at that view. castView
   * then casts the view to the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    target.tvPhoneNumberPrefix = finder.castView(view, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'");
    target.ivClearUsername = finder.castView(view, R.id.iv_clear_username, "field 'ivClearUsername'");
    view = finder.findRequiredView(source, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPass'");
    target.etSmsCodeOrPass = finder.castView(view, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPass'");
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
    target.ivClearPassword = finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
    target.tvObtainSmsCode = finder.castView(view, R.id.tv_obtain_sms_code, "field 'tvObtainSmsCode'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.tv_retrieve_pass_word, "field 'tvRetrievePassWord'");
    target.tvRetrievePassWord = finder.castView(view, R.id.tv_retrieve_pass_word, "field 'tvRetrievePassWord'");
  }

  /**
   * Sets the same nine fields to null so the target keeps no views once its view is gone; the
   * fragment's focus listeners and getUsername check for this null.
   */
  @Override public void unbind(T target) {
    target.tvPhoneNumberPrefix = null;
    target.etUsername = null;
    target.ivClearUsername = null;
    target.etSmsCodeOrPass = null;
    target.ivClearPassword = null;
    target.btnLogin = null;
    target.tvObtainSmsCode = null;
    target.tvRegister = null;
    target.tvRetrievePassWord = null;
  }
}
