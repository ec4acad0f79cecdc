/*
 * Binds the ten views of one comment list row into a row holder's fields, and releases them again.
 * bind receives the inflated row view as source. It resolves each id, casts the view to the
 * field's type and stores it. unbind sets every field back to null. The holder's constructor calls
 * ButterKnife.bind with the row view, so every inflated row layout must contain all of these ids.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseDetailCommentFragment$CourseDetailCommentAdapter$ViewHolder$$ViewBinder<T extends CourseDetailCommentFragment.CourseDetailCommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair resolves a view that must exist and casts it to the declared field type. A missing
    // id or a mismatched type makes binding fail with the quoted field name.
    view = finder.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait'");
    target.ivPortrait = finder.castView(view, R.id.iv_portrait, "field 'ivPortrait'");
    view = finder.findRequiredView(source, R.id.tv_comment_score, "field 'tvCommentScore'");
    target.tvCommentScore = finder.castView(view, R.id.tv_comment_score, "field 'tvCommentScore'");
    view = finder.findRequiredView(source, R.id.iv_delete_comment, "field 'ivDeleteComment'");
    target.ivDeleteComment = finder.castView(view, R.id.iv_delete_comment, "field 'ivDeleteComment'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_class, "field 'tvCommentClass'");
    target.tvCommentClass = finder.castView(view, R.id.tv_comment_class, "field 'tvCommentClass'");
    view = finder.findRequiredView(source, R.id.tv_comment_plan, "field 'tvCommentPlan'");
    target.tvCommentPlan = finder.castView(view, R.id.tv_comment_plan, "field 'tvCommentPlan'");
    view = finder.findRequiredView(source, R.id.h_line, "field 'hLine'");
    // hLine is a plain View divider, so it is stored without a cast.
    target.hLine = view;
    view = finder.findRequiredView(source, R.id.rl_course_detail_item, "field 'rlCourseDetailItem'");
    target.rlCourseDetailItem = finder.castView(view, R.id.rl_course_detail_item, "field 'rlCourseDetailItem'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same ten fields that bind filled, in the same order.
    target.ivPortrait = null;
    target.tvCommentScore = null;
    target.ivDeleteComment = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvComment = null;
    target.tvCommentClass = null;
    target.tvCommentPlan = null;
    target.hLine = null;
    target.rlCourseDetailItem = null;
  }
}
