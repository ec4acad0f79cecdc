/*
 * Binds MainActivity's three tab layouts: bind finds rl_tab_1 to rl_tab_3 by id and assigns them
 * to rlTab1 to rlTab3, and unbind nulls the same three fields.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class MainActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of the three ids makes binding fail with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.rl_tab_1, "field 'rlTab1'");
    target.rlTab1 = finder.castView(view, R.id.rl_tab_1, "field 'rlTab1'");
    view = finder.findRequiredView(source, R.id.rl_tab_2, "field 'rlTab2'");
    target.rlTab2 = finder.castView(view, R.id.rl_tab_2, "field 'rlTab2'");
    view = finder.findRequiredView(source, R.id.rl_tab_3, "field 'rlTab3'");
    target.rlTab3 = finder.castView(view, R.id.rl_tab_3, "field 'rlTab3'");
  }

  @Override public void unbind(T target) {
    target.rlTab1 = null;
    target.rlTab2 = null;
    target.rlTab3 = null;
  }
}
