/*
 * Binds the views of RetrievePwdStepOneFragment_v2's layout into its @Bind fields and clears them
 * again. bind looks up each required view by id in source and casts it to the field's type. The
 * quoted field description is used in the error when a view is missing or has the wrong type.
 * unbind nulls the same nine fields, so the target stops holding the views.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import com.teldeto.xiaovo.R;

public class RetrievePwdStepOneFragment_v2$$ViewBinder<T extends com.teldeto.xiaovo.fragment.RetrievePwdStepOneFragment_v2> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so every field
    // below is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'");
    target.ivClearUsername = finder.castView(view, R.id.iv_clear_username, "field 'ivClearUsername'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'");
    target.etVerify = finder.castView(view, R.id.et_verify, "field 'etVerify'");
    view = finder.findRequiredView(source, R.id.iv_clear_verify, "field 'ivClearVerify'");
    target.ivClearVerify = finder.castView(view, R.id.iv_clear_verify, "field 'ivClearVerify'");
    view = finder.findRequiredView(source, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    target.tvPhoneNumberPrefix = finder.castView(view, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
    view = finder.findRequiredView(source, R.id.tv_request_verify, "field 'tvRequestVerify'");
    target.tvRequestVerify = finder.castView(view, R.id.tv_request_verify, "field 'tvRequestVerify'");
    view = finder.findRequiredView(source, R.id.btn_retrieve, "field 'btnRetrieve'");
    target.btnRetrieve = finder.castView(view, R.id.btn_retrieve, "field 'btnRetrieve'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
  }

  @Override
  public void unbind(T target) {
    // This must list every field bound above; a field left out keeps its view referenced after the
    // view hierarchy is gone.
    target.goBack = null;
    target.etUsername = null;
    target.ivClearUsername = null;
    target.etVerify = null;
    target.ivClearVerify = null;
    target.tvPhoneNumberPrefix = null;
    target.tvRequestVerify = null;
    target.btnRetrieve = null;
    target.tvCenter = null;
  }
}
