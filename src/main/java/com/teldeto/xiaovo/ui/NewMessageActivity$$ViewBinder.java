/*
 * Copies the four views that NewMessageActivity needs from the inflated layout into its fields,
 * and clears them again. bind looks up each id with findRequiredView, which reports the quoted
 * field name if the view is absent. castView then converts the view to the field's declared type.
 * unbind nulls the same four fields so the target stops referring to the views.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class NewMessageActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.NewMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_internet, "field 'noInternet'");
    target.noInternet = finder.castView(view, R.id.no_internet, "field 'noInternet'");
    view = finder.findRequiredView(source, R.id.message_list, "field 'messageList'");
    target.messageList = finder.castView(view, R.id.message_list, "field 'messageList'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_layout, "field 'empty'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
  }

  @Override public void unbind(T target) {
    target.noInternet = null;
    target.messageList = null;
    target.empty = null;
    target.goBack = null;
  }
}
