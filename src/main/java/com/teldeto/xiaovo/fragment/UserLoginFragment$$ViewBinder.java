/*
 * Looks up the eight views the login fragment needs in the given source by resource id, casts each
 * to its field's type and stores it on the target. unbind sets those same fields back to null.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import com.teldeto.xiaovo.R;

public class UserLoginFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.UserLoginFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the source, so every id listed here must exist
    // in the inflated layout. The quoted field name is the text used in that error.
    view = finder.findRequiredView(source, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    target.tvPhoneNumberPrefix = finder.castView(view, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'");
    target.ivClearUsername = finder.castView(view, R.id.iv_clear_username, "field 'ivClearUsername'");
    view = finder.findRequiredView(source, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
    target.etSmsCodeOrPassword = finder.castView(view, R.id.et_sms_code_or_password, "field 'etSmsCodeOrPassword'");
    view = finder.findRequiredView(source, R.id.iv_clear_password, "field 'ivClearPassword'");
    target.ivClearPassword = finder.castView(view, R.id.iv_clear_password, "field 'ivClearPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_retrieve_pass_word, "field 'tvRetrievePassWord'");
    target.tvRetrievePassWord = finder.castView(view, R.id.tv_retrieve_pass_word, "field 'tvRetrievePassWord'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
  }

  /**
   * Clears exactly the fields bind filled, so the fragment stops holding its views. A field added
   * to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tvPhoneNumberPrefix = null;
    target.etUsername = null;
    target.ivClearUsername = null;
    target.etSmsCodeOrPassword = null;
    target.ivClearPassword = null;
    target.btnLogin = null;
    target.tvRetrievePassWord = null;
    target.tvRegister = null;
  }
}
