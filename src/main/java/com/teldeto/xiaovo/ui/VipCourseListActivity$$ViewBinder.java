/*
 * Connects the activity's five annotated view fields to views in the inflated layout. `bind` looks
 * up each one by id from the source, casts it to the field's declared type and stores it on the
 * target. `unbind` sets the same fields back to null. `findRequiredView` fails when an id is
 * absent, and the quoted field name is the label used in that error.
 */
package com.teldeto.xiaovo.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.EmptyLayout;

public class VipCourseListActivity$$ViewBinder<T extends com.teldeto.xiaovo.ui.VipCourseListActivity> implements ButterKnife.ViewBinder<T> {

	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The single `view` variable is reused for each lookup; only the casted result is kept on
		// the target.
		view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");

		target.go_back = (RelativeLayout) finder.castView(view, R.id.go_back, "field 'go_back'");

		view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");

		target.empty = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'empty'");

		view = finder.findRequiredView(source, R.id.tv_center, "field 'tv_center'");

		target.tv_center = (TextView) finder.castView(view, R.id.tv_center, "field 'tv_center'");

		view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");

		target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv, "field 'recyclerView'");

		view = finder.findRequiredView(source, R.id.srl, "field 'swipeRefreshLayout'");

		target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.srl, "field 'swipeRefreshLayout'");

	}

	/**
	 * Nulls every field that `bind` set, so views are not held after unbinding.
	 */
	@Override public void unbind(T target) {
		target.go_back = null;
		target.empty = null;
		target.tv_center = null;
		target.recyclerView = null;
		target.swipeRefreshLayout = null;
	}


}
