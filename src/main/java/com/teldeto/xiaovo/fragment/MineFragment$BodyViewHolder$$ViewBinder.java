/*
 * Fills the nine view fields of a MineFragment list row holder from a row view and clears them all
 * on unbind. The first six lookups are optional and the last three are required. The two groups
 * behave differently when a row layout lacks an id.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class MineFragment$BodyViewHolder$$ViewBinder<T extends com.teldeto.xiaovo.fragment.MineFragment.BodyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView with a null description returns null for a missing id. So img, vip_right,
    // dsc, rl_item, tv_vip_des and tv_had_learn_time can be null after bind without any error
    // being raised.
    view = finder.findOptionalView(source, R.id.img, null);
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findOptionalView(source, R.id.vip_right, null);
    target.vip_right = finder.castView(view, R.id.vip_right, "field 'vip_right'");
    view = finder.findOptionalView(source, R.id.dsc, null);
    target.dsc = finder.castView(view, R.id.dsc, "field 'dsc'");
    view = finder.findOptionalView(source, R.id.rl_item, null);
    target.rl_item = finder.castView(view, R.id.rl_item, "field 'rl_item'");
    view = finder.findOptionalView(source, R.id.tv_vip_des, null);
    target.tv_vip_des = finder.castView(view, R.id.tv_vip_des, "field 'tv_vip_des'");
    view = finder.findOptionalView(source, R.id.tv_had_learn_time, null);
    target.tv_had_learn_time = finder.castView(view, R.id.tv_had_learn_time, "field 'tv_had_learn_time'");
    // From here on a missing id makes bind throw, so every row layout must contain
    // tv_had_download, tv_had_note and list_item_content_bg.
    view = finder.findRequiredView(source, R.id.tv_had_download, "field 'tv_had_download'");
    target.tv_had_download = finder.castView(view, R.id.tv_had_download, "field 'tv_had_download'");
    view = finder.findRequiredView(source, R.id.tv_had_note, "field 'tv_had_note'");
    target.tv_had_note = finder.castView(view, R.id.tv_had_note, "field 'tv_had_note'");
    view = finder.findRequiredView(source, R.id.list_item_content_bg, "field 'item_content_bg'");
    target.item_content_bg = finder.castView(view, R.id.list_item_content_bg, "field 'item_content_bg'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.vip_right = null;
    target.dsc = null;
    target.rl_item = null;
    target.tv_vip_des = null;
    target.tv_had_learn_time = null;
    target.tv_had_download = null;
    target.tv_had_note = null;
    target.item_content_bg = null;
  }
}
