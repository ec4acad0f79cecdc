/*
 * Binds the comment fragment's views by resource id into its fields, and clears them again on
 * unbind. bind looks up each view in source, casts it to the field's type and assigns it. unbind
 * nulls the same seven fields, so the fragment must not use them between unbind and the next bind.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseDetailCommentFragment$$ViewBinder<T extends CourseDetailCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so the fragment layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.course_detail_comment_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.course_detail_comment_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.course_detail_comment_nested_scrollview, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.course_detail_comment_nested_scrollview, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.course_detail_comment_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.course_detail_comment_empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.rating_bar_comment, "field 'ratingBarComment'");
    target.ratingBarComment = finder.castView(view, R.id.rating_bar_comment, "field 'ratingBarComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.tv_rating_num, "field 'tvRatingNum'");
    target.tvRatingNum = finder.castView(view, R.id.tv_rating_num, "field 'tvRatingNum'");
    view = finder.findRequiredView(source, R.id.star_click_view, "field 'star_click_view'");
    // star_click_view is declared as a plain View, so it is assigned without a cast.
    target.star_click_view = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the fragment's references to the old view tree.
    target.mRecyclerView = null;
    target.nestedScrollView = null;
    target.emptyLayout = null;
    target.ratingBarComment = null;
    target.tvCommentNum = null;
    target.tvRatingNum = null;
    target.star_click_view = null;
  }
}
