/*
 * Binds BrowserActivity's view fields to its layout and clears them again. bind looks up eight
 * view ids in the given source and casts each view to its field's type. unbind sets the same eight
 * fields back to null, so after it runs the activity must not use them.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.ProgressWebView;

/**
 * Each findRequiredView call throws, naming the quoted field, when its id is absent from the
 * source, so every one of these views must exist in the layout.
 */
public class BrowserActivity$$ViewBinder<T extends BrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.browser_back, "field 'browserBack'");
    target.browserBack = finder.castView(view, R.id.browser_back, "field 'browserBack'");
    view = finder.findRequiredView(source, R.id.browser_forward, "field 'browserForward'");
    target.browserForward = finder.castView(view, R.id.browser_forward, "field 'browserForward'");
    view = finder.findRequiredView(source, R.id.browser_refresh, "field 'browserRefresh'");
    target.browserRefresh = finder.castView(view, R.id.browser_refresh, "field 'browserRefresh'");
    view = finder.findRequiredView(source, R.id.browser_system_browser, "field 'browserSystemBrowser'");
    target.browserSystemBrowser = finder.castView(view, R.id.browser_system_browser, "field 'browserSystemBrowser'");
    view = finder.findRequiredView(source, R.id.browser_bottom, "field 'browserBottom'");
    target.browserBottom = finder.castView(view, R.id.browser_bottom, "field 'browserBottom'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the target no longer holds its views after
   * teardown.
   */
  @Override
  public void unbind(T target) {
    target.goBack = null;
    target.tvCenter = null;
    target.webview = null;
    target.browserBack = null;
    target.browserForward = null;
    target.browserRefresh = null;
    target.browserSystemBrowser = null;
    target.browserBottom = null;
  }
}
