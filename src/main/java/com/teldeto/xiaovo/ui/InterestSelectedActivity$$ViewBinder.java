/*
 * Binds InterestSelectedActivity's views: bind finds the content container and the skip label by
 * id and assigns them to the activity's fields, and unbind sets those fields back to null.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class InterestSelectedActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.InterestSelectedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes findRequiredView fail with the quoted field
    // name.
    view = finder.findRequiredView(source, R.id.content, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.content, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
    target.tvSkip = finder.castView(view, R.id.tv_skip, "field 'tvSkip'");
  }

  @Override public void unbind(T target) {
    target.mViewFlipper = null;
    target.tvSkip = null;
  }
}
