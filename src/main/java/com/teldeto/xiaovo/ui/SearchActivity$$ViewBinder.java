/*
 * Butter Knife binder for SearchActivity. bind looks up four views in source by id, casts each one
 * to its field's type and stores it in the matching field of target. unbind sets those same four
 * fields back to null.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field in its message, when the layout lacks the
    // id. Every id here must therefore exist in the bound layout.
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_clean, "field 'searchClean'");
    target.searchClean = finder.castView(view, R.id.iv_search_clean, "field 'searchClean'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
  }

  @Override public void unbind(T target) {
    target.tvSearch = null;
    target.etSearch = null;
    target.searchClean = null;
    target.goBack = null;
  }
}
