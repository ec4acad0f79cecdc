/*
 * Connects the directory fragment's twelve annotated view fields to the views of its layout, and
 * releases them again. bind resolves each id against source with finder.findRequiredView, then
 * castView converts the found view to the field's declared type. The quoted field name is the text
 * the finder reports when a view is missing or has the wrong type. unbind nulls the same twelve
 * fields, so the fragment holds no view after teardown. bind must run after the layout exists and
 * before any code reads these fields.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseDetailDirectoryFragment$$ViewBinder<T extends CourseDetailDirectoryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required: a failed lookup stops binding at once instead of leaving the field
   * null. Removing one of these views from the layout therefore breaks the fragment as soon as it
   * binds, not later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_detail_directory_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.course_detail_directory_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.course_detail_directory_nested_scrollview, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.course_detail_directory_nested_scrollview, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.course_detail_directory_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.course_detail_directory_empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.ll_download, "field 'llDownload'");
    target.llDownload = finder.castView(view, R.id.ll_download, "field 'llDownload'");
    view = finder.findRequiredView(source, R.id.tv_download_center, "field 'tvDownloadCenter'");
    target.tvDownloadCenter = finder.castView(view, R.id.tv_download_center, "field 'tvDownloadCenter'");
    view = finder.findRequiredView(source, R.id.tv_batch_download, "field 'tvBatch'");
    target.tvBatch = finder.castView(view, R.id.tv_batch_download, "field 'tvBatch'");
    view = finder.findRequiredView(source, R.id.rl_select_class, "field 'rlSelectClass'");
    target.rlSelectClass = finder.castView(view, R.id.rl_select_class, "field 'rlSelectClass'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName'");
    target.tvClassName = finder.castView(view, R.id.tv_class_name, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.tv_class_count, "field 'tvClassCount'");
    target.tvClassCount = finder.castView(view, R.id.tv_class_count, "field 'tvClassCount'");
    view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress'");
    target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.lv_class, "field 'lvClass'");
    target.lvClass = finder.castView(view, R.id.lv_class, "field 'lvClass'");
  }

  /**
   * Clears every field that bind set, in the same order. After this the fragment's view fields
   * stay null until the next bind, so no code may touch them in between.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.nestedScrollView = null;
    target.emptyLayout = null;
    target.llDownload = null;
    target.tvDownloadCenter = null;
    target.tvBatch = null;
    target.rlSelectClass = null;
    target.tvClassName = null;
    target.tvClassCount = null;
    target.llAddress = null;
    target.tvAddress = null;
    target.lvClass = null;
  }
}
