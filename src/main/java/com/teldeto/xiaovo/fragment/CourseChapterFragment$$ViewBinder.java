/*
 * Binds the fragment's chapter list by finding the required view with id lv_chapter in the source,
 * casting it into the target field, and clearing that field on unbind.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CourseChapterFragment$$ViewBinder<T extends CourseChapterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_chapter, "field 'rlChapter'");
    target.rlChapter = finder.castView(view, R.id.lv_chapter, "field 'rlChapter'");
  }

  @Override public void unbind(T target) {
    target.rlChapter = null;
  }
}
