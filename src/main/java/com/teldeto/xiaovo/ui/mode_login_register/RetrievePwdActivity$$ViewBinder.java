/*
 * Attaches RetrievePwdActivity's single ViewPager field by its resource id in bind and clears it
 * in unbind. The lookup is required, so a layout without R.id.viewpager makes bind fail.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class RetrievePwdActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.mode_login_register.RetrievePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.viewpager = null;
  }
}
