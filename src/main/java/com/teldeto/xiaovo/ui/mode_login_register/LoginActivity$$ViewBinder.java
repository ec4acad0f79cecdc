/*
 * Binds the login screen's top bar, tab indicator and pager into its fields, and clears them on
 * unbind. Each view is found by id in the source and cast to its field type.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class LoginActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.mode_login_register.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * This runs five lookups in order. Any id the finder cannot find is reported with its quoted
   * field description.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  /**
   * This nulls the same five fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.goBack = null;
    target.tvCenter = null;
    target.rlTopbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
