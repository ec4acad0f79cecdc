/*
 * Finds the four views of the nickname screen by id in the given source and assigns each one to
 * the matching field of the target activity. Every view is required, and each is cast to the
 * field's type. unbind clears the same four fields.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teldeto.xiaovo.R;

public class EditNicknameActivity$$ViewBinder<T extends EditNicknameActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.iv_clear_nickname, "field 'ivClearNickname'");
    target.ivClearNickname = finder.castView(view, R.id.iv_clear_nickname, "field 'ivClearNickname'");
  }

  /**
   * Clears every bound field so the activity no longer references its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.go_back = null;
    target.tvRight = null;
    target.etNickname = null;
    target.ivClearNickname = null;
  }
}
