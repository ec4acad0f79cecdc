/*
 * Wires the six view fields of the school-choice screen to their layout views in bind and clears
 * them in unbind. Each field is looked up by id with findRequiredView and cast to its declared
 * type. The quoted string names the field for the lookup's error message.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class ChoiceSchoolActivity$$ViewBinder<T extends ChoiceSchoolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.go_back = finder.castView(finder.findRequiredView(source, R.id.go_back, "field 'go_back'"), R.id.go_back, "field 'go_back'");
    target.tv_Primary = finder.castView(finder.findRequiredView(source, R.id.tv_Primary, "field 'tv_Primary'"), R.id.tv_Primary, "field 'tv_Primary'");
    target.tv_middle_school = finder.castView(finder.findRequiredView(source, R.id.tv_middle_school, "field 'tv_middle_school'"), R.id.tv_middle_school, "field 'tv_middle_school'");
    // The list field is bound from the lv_school_list id, so the field name and the id differ
    // here.
    target.lv_school = finder.castView(finder.findRequiredView(source, R.id.lv_school_list, "field 'lv_school'"), R.id.lv_school_list, "field 'lv_school'");
    target.empty = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'empty'"), R.id.empty_layout, "field 'empty'");
    target.index_tx = finder.castView(finder.findRequiredView(source, R.id.tv_index, "field 'index_tx'"), R.id.tv_index, "field 'index_tx'");
  }

  /**
   * Nulls every bound field so the target keeps no views after unbind; bind must run again before
   * the fields are used.
   */
  @Override public void unbind(T target) {
    target.go_back = null;
    target.tv_Primary = null;
    target.tv_middle_school = null;
    target.lv_school = null;
    target.empty = null;
    target.index_tx = null;
  }
}
