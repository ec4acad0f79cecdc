/*
 * Looks up WebFragment's web view, empty-state layout, progress bar and swipe-refresh layout by
 * resource id, casts each one and stores it on the target. unbind nulls the same four fields.
 * findRequiredView throws if any of these ids is missing from the source.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import com.teldeto.xiaovo.R;

public class WebFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.WebFragment>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.emptyLayout = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
