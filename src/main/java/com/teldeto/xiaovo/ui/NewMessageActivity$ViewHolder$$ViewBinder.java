/*
 * Fills the three text fields of a list-row ViewHolder from one inflated row view, and clears them
 * again. Each view is required: findRequiredView reports the quoted field name when the id is
 * absent, and castView converts the view to the field's TextView type. unbind nulls the same three
 * fields.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class NewMessageActivity$ViewHolder$$ViewBinder<T extends com.teldeto.xiaovo.ui.NewMessageActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_nick, "field 'message_nick'");
    target.message_nick = finder.castView(view, R.id.message_nick, "field 'message_nick'");
    view = finder.findRequiredView(source, R.id.message_body, "field 'message_body'");
    target.message_body = finder.castView(view, R.id.message_body, "field 'message_body'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'message_time'");
    target.message_time = finder.castView(view, R.id.message_time, "field 'message_time'");
  }

  @Override public void unbind(T target) {
    target.message_nick = null;
    target.message_body = null;
    target.message_time = null;
  }
}
