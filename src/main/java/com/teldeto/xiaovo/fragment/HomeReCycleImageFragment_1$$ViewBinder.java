/*
 * Looks up the fragment's view pager and indicator-dot container by id on bind, with the finder
 * failing if either is absent, and sets both fields back to null on unbind so the fragment keeps
 * no view references.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class HomeReCycleImageFragment_1$$ViewBinder<T extends com.teldeto.xiaovo.fragment.HomeReCycleImageFragment_1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.viewpager = (android.support.v4.view.ViewPager)finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
        target.llPoints = (android.widget.LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.ll_points, "field 'llPoints'"), R.id.ll_points, "field 'llPoints'");
    }

    @Override
    public void unbind(T target) {
        target.viewpager = null;
        target.llPoints = null;
    }
}
