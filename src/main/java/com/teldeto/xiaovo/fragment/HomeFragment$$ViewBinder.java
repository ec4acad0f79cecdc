/*
 * Puts the views of a HomeFragment layout into its fields and clears them again. bind looks up
 * each id in the given source through the Finder and assigns the view to the target. unbind sets
 * the same seven fields back to null.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;


public class HomeFragment$$ViewBinder<T extends com.teldeto.xiaovo.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. These are required lookups, so a missing id makes
        // bind throw rather than leave a field null.
        View view;
        view = finder.findRequiredView(source, R.id.ib_home_right, "field 'ibRight'");
        target.ibRight = finder.castView(view, R.id.ib_home_right, "field 'ibRight'");
        view = finder.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.emptyLayout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
        // tvCenter and tabLayoutContent are declared as plain View, so these two are assigned
        // without castView.
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = view;
        view = finder.findRequiredView(source, R.id.tab_layout_content, "field 'tabLayoutContent'");
        target.tabLayoutContent = view;
        view = finder.findRequiredView(source, R.id.school, "field 'school'");
        target.school = finder.castView(view, R.id.school, "field 'school'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the target's references to the bound views, so bind must run
        // again before they are used.
        target.ibRight = null;
        target.emptyLayout = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.tvCenter = null;
        target.tabLayoutContent = null;
        target.school = null;
    }
}
