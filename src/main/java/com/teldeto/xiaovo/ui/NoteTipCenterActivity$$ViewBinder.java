/*
 * Connects the note screen's Java fields to the views in its inflated layout, and disconnects them
 * again. bind looks up each view by id and assigns it to the matching field on the target screen.
 * unbind clears those same fields back to null. The screen's code relies on these fields being
 * filled before it attaches listeners or adapters.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class NoteTipCenterActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.NoteTipCenterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is required, so a missing id fails at bind time. The quoted description names the
     * field in that error. The cast converts the found View to the field's declared type, such as
     * ImageButton or GridView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ib_filter, "field 'ib_filter'");
        target.ib_filter = finder.castView(view, R.id.ib_filter, "field 'ib_filter'");
        view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
        target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_layout = finder.castView(view, R.id.empty_layout, "field 'empty_layout'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        // The layout id is refresh, but the field it fills is named swipeRefresh, so the
        // description names the field rather than the id.
        view = finder.findRequiredView(source, R.id.refresh, "field 'swipeRefresh'");
        target.swipeRefresh = finder.castView(view, R.id.refresh, "field 'swipeRefresh'");
        view = finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
        target.rl_select = finder.castView(view, R.id.rl_select, "field 'rl_select'");
        view = finder.findRequiredView(source, R.id.gv_select, "field 'gv_select'");
        target.gv_select = finder.castView(view, R.id.gv_select, "field 'gv_select'");
    }

    /**
     * Clears every field that bind set, so the screen no longer holds references to its views
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.ib_filter = null;
        target.rl_back = null;
        target.empty_layout = null;
        target.listview = null;
        target.swipeRefresh = null;
        target.rl_select = null;
        target.gv_select = null;
    }
}
