/*
 * Binds the seven views that AllClasssifyFragment marks with @Bind. bind finds each one by
 * resource id in the inflated source, casts it to the field's declared type and stores it on the
 * target fragment. unbind sets the same seven fields back to null.
 */
package com.teldeto.xiaovo.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.ViewPagerIndicator;

public class AllClasssifyFragment$$ViewBinder<T extends AllClasssifyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife reports a missing view or a wrong type with an error. The quoted field name in
   * each call is used only to make that message readable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'pagerIndicator'");
    target.pagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'pagerIndicator'");
    view = finder.findRequiredView(source, R.id.vp_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.go_to_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.go_to_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.el_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.el_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.msg_num, "field 'msg_num_bg'");
    target.msg_num_bg = finder.castView(view, R.id.msg_num, "field 'msg_num_bg'");
    view = finder.findRequiredView(source, R.id.tv_msg_num, "field 'tv_msg_num'");
    target.tv_msg_num = finder.castView(view, R.id.tv_msg_num, "field 'tv_msg_num'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that belong to a destroyed layout.
   * Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.pagerIndicator = null;
    target.viewPager = null;
    target.rlSearch = null;
    target.emptyLayout = null;
    target.msg_num_bg = null;
    target.tv_msg_num = null;
    target.iv_message = null;
  }
}
