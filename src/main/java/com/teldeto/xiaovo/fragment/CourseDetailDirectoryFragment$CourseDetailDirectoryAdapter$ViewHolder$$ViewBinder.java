/*
 * Binds the thirteen view fields of one directory row holder to the views inside that row, and
 * nulls them again on unbind. The source is the row view passed by the holder's constructor. bind
 * looks up each id there and castView converts the result to the field's type. The quoted field
 * names are the description the finder reports when a view is missing or has the wrong type.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseDetailDirectoryFragment$CourseDetailDirectoryAdapter$ViewHolder$$ViewBinder<T extends CourseDetailDirectoryFragment.CourseDetailDirectoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each listed id is required, so any row layout used with this holder must contain all thirteen
   * views or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_course_detail_item, "field 'rlCourseDetailItem'");
    target.rlCourseDetailItem = finder.castView(view, R.id.rl_course_detail_item, "field 'rlCourseDetailItem'");
    view = finder.findRequiredView(source, R.id.iv_course_detail_progress_first, "field 'ivCourseDetailProgressFirst'");
    target.ivCourseDetailProgressFirst = finder.castView(view, R.id.iv_course_detail_progress_first, "field 'ivCourseDetailProgressFirst'");
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvMainTitle'");
    target.tvMainTitle = finder.castView(view, R.id.tv_main_title, "field 'tvMainTitle'");
    view = finder.findRequiredView(source, R.id.tv_sub_title, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tv_sub_title, "field 'tvSubTitle'");
    // vLineFirst, vLineSecond and hLine are declared as plain View, so the found view is assigned
    // directly with no cast.
    view = finder.findRequiredView(source, R.id.v_line_first, "field 'vLineFirst'");
    target.vLineFirst = view;
    view = finder.findRequiredView(source, R.id.v_line_second, "field 'vLineSecond'");
    target.vLineSecond = view;
    view = finder.findRequiredView(source, R.id.h_line, "field 'hLine'");
    target.hLine = view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.rl_download_status, "field 'rlDownloadStatus'");
    target.rlDownloadStatus = finder.castView(view, R.id.rl_download_status, "field 'rlDownloadStatus'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.pp_progress, "field 'ppProgress'");
    target.ppProgress = finder.castView(view, R.id.pp_progress, "field 'ppProgress'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.iv_is_start_course, "field 'ivIsStart'");
    target.ivIsStart = finder.castView(view, R.id.iv_is_start_course, "field 'ivIsStart'");
  }

  /**
   * Nulls the same thirteen fields that bind filled, so a holder kept after unbind no longer
   * references its row's views.
   */
  @Override public void unbind(T target) {
    target.rlCourseDetailItem = null;
    target.ivCourseDetailProgressFirst = null;
    target.tvMainTitle = null;
    target.tvSubTitle = null;
    target.vLineFirst = null;
    target.vLineSecond = null;
    target.hLine = null;
    target.tvStatus = null;
    target.rlDownloadStatus = null;
    target.ivStatus = null;
    target.ppProgress = null;
    target.llProgress = null;
    target.ivIsStart = null;
  }
}
