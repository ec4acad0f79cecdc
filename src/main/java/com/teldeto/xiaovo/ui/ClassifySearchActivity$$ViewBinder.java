/*
 * Connects the activity's view fields to its inflated layout and releases them afterwards. bind
 * looks up each layout id in the source, casts the found view to the type of its field and assigns
 * it on the target; unbind sets the same fields back to null. bind has to run before the activity
 * touches any of these fields, because they stay null until then.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class ClassifySearchActivity$$ViewBinder<T extends ClassifySearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_list_header, "field 'rlListHeader'");
    target.rlListHeader = finder.castView(view, R.id.rl_list_header, "field 'rlListHeader'");
    view = finder.findRequiredView(source, R.id.lv_course, "field 'lvCourse'");
    target.lvCourse = finder.castView(view, R.id.lv_course, "field 'lvCourse'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.go_to_search, "field 'goToSearch'");
    target.goToSearch = finder.castView(view, R.id.go_to_search, "field 'goToSearch'");
    view = finder.findRequiredView(source, R.id.gv_grade, "field 'gvGrade'");
    target.gvGrade = finder.castView(view, R.id.gv_grade, "field 'gvGrade'");
    view = finder.findRequiredView(source, R.id.lv_subject, "field 'lvSubject'");
    target.lvSubject = finder.castView(view, R.id.lv_subject, "field 'lvSubject'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view = finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
    target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");
    view = finder.findRequiredView(source, R.id.ll_list_title, "field 'llListTitle'");
    target.llListTitle = finder.castView(view, R.id.ll_list_title, "field 'llListTitle'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    // The id empty_list is bound to the field emList, not to a field named after the id, so
    // renaming either side means changing both this pair of lines and the annotation in the
    // activity.
    view = finder.findRequiredView(source, R.id.empty_list, "field 'emList'");
    target.emList = finder.castView(view, R.id.empty_list, "field 'emList'");
    view = finder.findRequiredView(source, R.id.tv_all_subject, "field 'tvAllSubject'");
    target.tvAllSubject = finder.castView(view, R.id.tv_all_subject, "field 'tvAllSubject'");
    view = finder.findRequiredView(source, R.id.tv_course_type, "field 'tvCourseType'");
    target.tvCourseType = finder.castView(view, R.id.tv_course_type, "field 'tvCourseType'");
    view = finder.findRequiredView(source, R.id.tv_course_price, "field 'tvCoursePrice'");
    target.tvCoursePrice = finder.castView(view, R.id.tv_course_price, "field 'tvCoursePrice'");
    view = finder.findRequiredView(source, R.id.tv_course_sort, "field 'tvCourseSort'");
    target.tvCourseSort = finder.castView(view, R.id.tv_course_sort, "field 'tvCourseSort'");
    view = finder.findRequiredView(source, R.id.lv_filter, "field 'lvFilter'");
    target.lvFilter = finder.castView(view, R.id.lv_filter, "field 'lvFilter'");
  }

  @Override
  public void unbind(T target) {
    target.rlListHeader = null;
    target.lvCourse = null;
    target.goBack = null;
    target.tvCenter = null;
    target.goToSearch = null;
    target.gvGrade = null;
    target.lvSubject = null;
    target.tvGrade = null;
    target.tvSubject = null;
    target.tvSort = null;
    target.llListTitle = null;
    target.emptyLayout = null;
    target.emList = null;
    target.tvAllSubject = null;
    target.tvCourseType = null;
    target.tvCoursePrice = null;
    target.tvCourseSort = null;
    target.lvFilter = null;
  }
}
