package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class AboutActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.AboutActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent. castView fails if
    // the view is not the cast type.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    // The cast type must match the field's declared type in AboutActivity, here ViewGroup.
    target.goBack = (android.view.ViewGroup) finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.iv_about, "field 'ivAbout'");
    target.ivAbout = (android.widget.ImageView) finder.castView(view, R.id.iv_about, "field 'ivAbout'");
    view = finder.findRequiredView(source, R.id.new_version, "field 'new_version'");
    target.new_version = (android.widget.ImageView) finder.castView(view, R.id.new_version, "field 'new_version'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
    target.tvAppName = (android.widget.TextView) finder.castView(view, R.id.tv_app_name, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = (android.widget.TextView) finder.castView(view, R.id.tv_app_version, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.tv_update_version, "field 'tv_update_version'");
    target.tv_update_version = (android.widget.TextView) finder.castView(view, R.id.tv_update_version, "field 'tv_update_version'");
    view = finder.findRequiredView(source, R.id.rl_update_version, "field 'rlUpdateVersion'");
    target.rlUpdateVersion = (android.widget.RelativeLayout) finder.castView(view, R.id.rl_update_version, "field 'rlUpdateVersion'");
    view = finder.findRequiredView(source, R.id.iv_update_version_internet_load_switch, "field 'ivupdateInternetDownloadSwitch'");
    target.ivupdateInternetDownloadSwitch = (android.widget.ImageView) finder.castView(view, R.id.iv_update_version_internet_load_switch, "field 'ivupdateInternetDownloadSwitch'");
  }

  @Override public void unbind(T target) {
    target.goBack = null;
    target.ivAbout = null;
    target.new_version = null;
    target.tvAppName = null;
    target.tvAppVersion = null;
    target.tv_update_version = null;
    target.rlUpdateVersion = null;
    target.ivupdateInternetDownloadSwitch = null;
  }
}
