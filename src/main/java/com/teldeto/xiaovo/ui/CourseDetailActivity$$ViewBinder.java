/*
 * Connects the views of the course detail layout to the fields of a CourseDetailActivity. bind
 * looks up each id in source through the ButterKnife Finder, casts the view to the field's type
 * and stores it on the target. unbind sets the same twenty-one fields back to null, so the
 * activity stops holding those views once binding ends.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

/**
 * The type parameter lets one binder serve CourseDetailActivity and any subclass of it, since it
 * only writes fields declared there.
 */
public class CourseDetailActivity$$ViewBinder<T extends CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each id is looked up and then cast with the same id
    // and field description, so any error names the field whose view was missing or had the wrong
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.course_detail_view, "field 'courseDetailView'");
    target.courseDetailView = finder.castView(view, R.id.course_detail_view, "field 'courseDetailView'");
    view = finder.findRequiredView(source, R.id.iv_course_detail, "field 'ivCourseDetail'");
    target.ivCourseDetail = finder.castView(view, R.id.iv_course_detail, "field 'ivCourseDetail'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.course_detail_view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.course_detail_view_pager, "field 'mViewPager'");
    // The iv_course_detail_share id is stored in the field named tvCourseDetailShare; the field is
    // declared as an ImageView, so the cast targets that type.
    view = finder.findRequiredView(source, R.id.iv_course_detail_share, "field 'tvCourseDetailShare'");
    target.tvCourseDetailShare = finder.castView(view, R.id.iv_course_detail_share, "field 'tvCourseDetailShare'");
    view = finder.findRequiredView(source, R.id.tv_course_detail_noteTip, "field 'tv_course_detail_noteTip'");
    target.tv_course_detail_noteTip = finder.castView(view, R.id.tv_course_detail_noteTip, "field 'tv_course_detail_noteTip'");
    view = finder.findRequiredView(source, R.id.tv_course_detail_collect, "field 'tvCourseDetailCollect'");
    target.tvCourseDetailCollect = finder.castView(view, R.id.tv_course_detail_collect, "field 'tvCourseDetailCollect'");
    view = finder.findRequiredView(source, R.id.btn_course_detail, "field 'btnCourseDetail'");
    target.btnCourseDetail = finder.castView(view, R.id.btn_course_detail, "field 'btnCourseDetail'");
    view = finder.findRequiredView(source, R.id.course_detail_empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.course_detail_empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.go_back_2, "field 'goBack2'");
    target.goBack2 = finder.castView(view, R.id.go_back_2, "field 'goBack2'");
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.ll_bottom_toolbar, "field 'llBottomToolbar'");
    target.llBottomToolbar = finder.castView(view, R.id.ll_bottom_toolbar, "field 'llBottomToolbar'");
    view = finder.findRequiredView(source, R.id.iv_try_see, "field 'ivTrySee'");
    target.ivTrySee = finder.castView(view, R.id.iv_try_see, "field 'ivTrySee'");
    view = finder.findRequiredView(source, R.id.tv_download_course_file, "field 'tvDownloadCourseFile'");
    target.tvDownloadCourseFile = finder.castView(view, R.id.tv_download_course_file, "field 'tvDownloadCourseFile'");
    // viewBg and viewShare are declared as plain View, so the found view is assigned directly with
    // no cast.
    view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    target.viewBg = view;
    view = finder.findRequiredView(source, R.id.view_share_bg, "field 'viewShare'");
    target.viewShare = view;
    view = finder.findRequiredView(source, R.id.tv_course_status, "field 'tvCourseStatus'");
    target.tvCourseStatus = finder.castView(view, R.id.tv_course_status, "field 'tvCourseStatus'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. The activity's show methods check
   * emptyLayout for null, so they do nothing after this runs.
   */
  @Override
  public void unbind(T target) {
    target.goBack = null;
    target.tvCenter = null;
    target.courseDetailView = null;
    target.ivCourseDetail = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.tvCourseDetailShare = null;
    target.tv_course_detail_noteTip = null;
    target.tvCourseDetailCollect = null;
    target.btnCourseDetail = null;
    target.emptyLayout = null;
    target.goBack2 = null;
    target.llEmpty = null;
    target.llBottomToolbar = null;
    target.ivTrySee = null;
    target.tvDownloadCourseFile = null;
    target.viewBg = null;
    target.viewShare = null;
    target.tvCourseStatus = null;
  }
}
