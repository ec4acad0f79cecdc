/*
 * Looks up each view the download screen needs in the given source by its resource id, casts it to
 * the field's type and stores it in the matching field of the target activity. unbind clears the
 * same six fields, so the activity stops holding those views.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseFileDownloadActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.CourseFileDownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.lv_course_file, "field 'lvCourseFile'");
    target.lvCourseFile = finder.castView(view, R.id.lv_course_file, "field 'lvCourseFile'");
    view = finder.findRequiredView(source, R.id.el_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.el_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.ziv_image, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.ziv_image, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.iv_exit, "field 'ivExit'");
    target.ivExit = finder.castView(view, R.id.iv_exit, "field 'ivExit'");
    view = finder.findRequiredView(source, R.id.rl_image, "field 'rlImage'");
    target.rlImage = finder.castView(view, R.id.rl_image, "field 'rlImage'");
  }

  @Override public void unbind(T target) {
    target.goBack = null;
    target.lvCourseFile = null;
    target.emptyLayout = null;
    target.photoView = null;
    target.ivExit = null;
    target.rlImage = null;
  }
}
