/*
 * Looks up the two RecyclerViews by id in the source and assigns them to the target's fields. The
 * description strings name each field in the error ButterKnife raises when a required view is
 * missing.
 */
package com.teldeto.xiaovo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class InterestDetailsFragmentTwo$$ViewBinder<T extends InterestDetailsFragmentTwo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_interest_second, "field 'rvInterestSecond'");
    target.rvInterestSecond = finder.castView(view, R.id.rv_interest_second, "field 'rvInterestSecond'");
    view = finder.findRequiredView(source, R.id.rv_interest_thirdly, "field 'rvInterestThirdly'");
    target.rvInterestThirdly = finder.castView(view, R.id.rv_interest_thirdly, "field 'rvInterestThirdly'");
  }

  /**
   * Clearing both fields drops the fragment's references to the views, so neither list may be
   * touched after unbind.
   */
  @Override public void unbind(T target) {
    target.rvInterestSecond = null;
    target.rvInterestThirdly = null;
  }
}
