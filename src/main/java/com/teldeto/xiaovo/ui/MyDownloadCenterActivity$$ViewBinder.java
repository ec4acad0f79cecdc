/*
 * Binds the download-center screen's five annotated view fields to views found by id in the given
 * source, casting each to its field's type. unbind sets the same five fields to null so the target
 * keeps no view references afterwards.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class MyDownloadCenterActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.MyDownloadCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in ButterKnife's error when this id is missing from the
    // layout, so binding stops at the first absent view.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'back'");
    target.back = finder.castView(view, R.id.rl_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.vp_indicator, "field 'vp_indicator'");
    target.vp_indicator = finder.castView(view, R.id.vp_indicator, "field 'vp_indicator'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.pb_space, "field 'pb_space'");
    target.pb_space = finder.castView(view, R.id.pb_space, "field 'pb_space'");
    view = finder.findRequiredView(source, R.id.tv_space, "field 'tv_space'");
    target.tv_space = finder.castView(view, R.id.tv_space, "field 'tv_space'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.vp_indicator = null;
    target.view_pager = null;
    target.pb_space = null;
    target.tv_space = null;
  }
}
