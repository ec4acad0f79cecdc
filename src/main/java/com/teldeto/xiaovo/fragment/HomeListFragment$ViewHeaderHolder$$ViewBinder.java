/*
 * Connects the home list header holder to its layout. bind finds five required views by id in
 * source and stores each one, cast to its field's type, in the holder; unbind sets the same five
 * fields back to null. A missing id makes findRequiredView fail with the quoted field name in its
 * message, and a view of the wrong type fails in castView. The holder must not read these fields
 * after unbind.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomeListFragment$ViewHeaderHolder$$ViewBinder<T extends HomeListFragment.ViewHeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cycle_img_container, "field 'cycleImgContainer'");
    target.cycleImgContainer = finder.castView(view, R.id.cycle_img_container, "field 'cycleImgContainer'");
    view = finder.findRequiredView(source, R.id.gridview_hot_type, "field 'gridviewHotType'");
    target.gridviewHotType = finder.castView(view, R.id.gridview_hot_type, "field 'gridviewHotType'");
    view = finder.findRequiredView(source, R.id.ll_live_list, "field 'llLiveList'");
    target.llLiveList = finder.castView(view, R.id.ll_live_list, "field 'llLiveList'");
    view = finder.findRequiredView(source, R.id.tv_live_list_more, "field 'tvLiveListMore'");
    target.tvLiveListMore = finder.castView(view, R.id.tv_live_list_more, "field 'tvLiveListMore'");
    view = finder.findRequiredView(source, R.id.recycler_view_live_list, "field 'recyclerViewLiveList'");
    target.recyclerViewLiveList = finder.castView(view, R.id.recycler_view_live_list, "field 'recyclerViewLiveList'");
  }

  @Override public void unbind(T target) {
    target.cycleImgContainer = null;
    target.gridviewHotType = null;
    target.llLiveList = null;
    target.tvLiveListMore = null;
    target.recyclerViewLiveList = null;
  }
}
