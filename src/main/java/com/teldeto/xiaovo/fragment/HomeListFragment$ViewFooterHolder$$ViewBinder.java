/*
 * Binds the footer holder's change-interest button: bind finds the required view by id in source
 * and casts it into the holder's field, failing if it is absent, and unbind clears the field.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomeListFragment$ViewFooterHolder$$ViewBinder<T extends HomeListFragment.ViewFooterHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_change_interest, "field 'btnChangeInterest'");
    target.btnChangeInterest = finder.castView(view, R.id.btn_change_interest, "field 'btnChangeInterest'");
  }

  @Override public void unbind(T target) {
    target.btnChangeInterest = null;
  }
}
