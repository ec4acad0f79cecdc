/*
 * Copies views found by id into MineFragment's eight view fields and clears them again. bind looks
 * up each id in the source, casts the view to the field's declared type and stores it. unbind sets
 * every one of those fields back to null, so the fragment stops referring to them.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class MineFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: if an id is absent from the source, the ButterKnife finder
    // throws instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    view = finder.findRequiredView(source, R.id.iv_message, "field 'iv_message'");
    target.iv_message = finder.castView(view, R.id.iv_message, "field 'iv_message'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    // Field names and ids differ in two places: msg_num_bg takes R.id.msg_num, and listView takes
    // R.id.listview.
    view = finder.findRequiredView(source, R.id.msg_num, "field 'msg_num_bg'");
    target.msg_num_bg = finder.castView(view, R.id.msg_num, "field 'msg_num_bg'");
    view = finder.findRequiredView(source, R.id.tv_msg_num, "field 'tv_msg_num'");
    target.tv_msg_num = finder.castView(view, R.id.tv_msg_num, "field 'tv_msg_num'");
    view = finder.findRequiredView(source, R.id.tv_my_course, "field 'tv_my_course'");
    target.tv_my_course = finder.castView(view, R.id.tv_my_course, "field 'tv_my_course'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_top = finder.castView(view, R.id.ll_top, "field 'll_top'");
  }

  @Override public void unbind(T target) {
    target.iv_setting = null;
    target.iv_message = null;
    target.refresh = null;
    target.listView = null;
    target.msg_num_bg = null;
    target.tv_msg_num = null;
    target.tv_my_course = null;
    target.ll_top = null;
  }
}
