package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

/**
 * ButterKnife binder for AgreementActivity. goBack is cast to RelativeLayout here because the
 * field is declared that way.
 */
public class AgreementActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.AgreementActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = (android.widget.RelativeLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = (android.webkit.WebView) finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (android.widget.FrameLayout) finder.castView(view, R.id.content, "field 'content'");
  }

  /**
   * Clears the three fields set in bind. They must be kept in step with bind.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.webView = null;
    target.content = null;
  }
}
