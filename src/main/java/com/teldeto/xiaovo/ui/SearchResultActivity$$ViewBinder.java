/*
 * Butter Knife binder for SearchResultActivity. bind looks up seven views in source by id, casts
 * each to the type of its field and writes it into target. It fails with the quoted field name if
 * a required id is absent from the layout. unbind clears the same seven fields so target no longer
 * holds its views.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_search_count, "field 'tvSearchCount'");
    target.tvSearchCount = finder.castView(view, R.id.tv_search_count, "field 'tvSearchCount'");
    // castView casts to the declared field type, so lv_course must be a PullToRefreshListView and
    // empty_layout an EmptyLayout in the layout, or binding fails.
    view = finder.findRequiredView(source, R.id.lv_course, "field 'lvCourse'");
    target.lvCourse = finder.castView(view, R.id.lv_course, "field 'lvCourse'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.iv_search_clean, "field 'searchClean'");
    target.searchClean = finder.castView(view, R.id.iv_search_clean, "field 'searchClean'");
  }

  @Override public void unbind(T target) {
    target.tvSearch = null;
    target.etSearch = null;
    target.tvSearchCount = null;
    target.lvCourse = null;
    target.emptyLayout = null;
    target.goBack = null;
    target.searchClean = null;
  }
}
