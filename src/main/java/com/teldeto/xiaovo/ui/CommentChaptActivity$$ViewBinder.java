/*
 * Connects the activity's @Bind fields to the views of its inflated layout, and clears them again.
 * ButterKnife.bind calls bind, which finds each of the fifteen views by resource id in the source
 * and casts it to the field's declared type. unbind sets the same fields back to null. The quoted
 * field names only feed ButterKnife's error messages. Each field must appear in both methods and
 * must match a @Bind field in the activity.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CommentChaptActivity$$ViewBinder<T extends CommentChaptActivity> implements ButterKnife.ViewBinder<T>
{

	/**
	 * findRequiredView throws when an id is absent from the source, so every id here must exist in
	 * the activity's layout. The lookups run in field order and stop at the first missing view.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// castView performs the cast to the field's type, so a layout view of a different class
		// fails here during binding rather than at its first use.
		view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
		target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
		view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
		target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
		view = finder.findRequiredView(source, R.id.comment_chapt_content, "field 'coommentContent'");
		target.coommentContent = finder.castView(view, R.id.comment_chapt_content, "field 'coommentContent'");
		view = finder.findRequiredView(source, R.id.fivestars, "field 'stars'");
		target.stars = finder.castView(view, R.id.fivestars, "field 'stars'");
		view = finder.findRequiredView(source, R.id.comment_chapt_star_info, "field 'comment_chapt_star_info'");
		target.comment_chapt_star_info = finder.castView(view, R.id.comment_chapt_star_info, "field 'comment_chapt_star_info'");
		view = finder.findRequiredView(source, R.id.comment_input_tv, "field 'input'");
		target.input = finder.castView(view, R.id.comment_input_tv, "field 'input'");
		view = finder.findRequiredView(source, R.id.comment_chapt_tv, "field 'chapt_tv'");
		target.chapt_tv = finder.castView(view, R.id.comment_chapt_tv, "field 'chapt_tv'");
		view = finder.findRequiredView(source, R.id.comment_chapt_name_tv, "field 'chapt_name_tv'");
		target.chapt_name_tv = finder.castView(view, R.id.comment_chapt_name_tv, "field 'chapt_name_tv'");
		view = finder.findRequiredView(source, R.id.comment_express_btn, "field 'express_btn'");
		target.express_btn = finder.castView(view, R.id.comment_express_btn, "field 'express_btn'");
		view = finder.findRequiredView(source, R.id.comment_chapt_select_rl, "field 'comment_chapt_select_rl'");
		target.comment_chapt_select_rl = finder.castView(view, R.id.comment_chapt_select_rl, "field 'comment_chapt_select_rl'");
		view = finder.findRequiredView(source, R.id.select_chapt_rl, "field 'select_chapt_rl'");
		target.select_chapt_rl = finder.castView(view, R.id.select_chapt_rl, "field 'select_chapt_rl'");
		view = finder.findRequiredView(source, R.id.select_chapt_opt_rl, "field 'select_chapt_opt_rl'");
		target.select_chapt_opt_rl = finder.castView(view, R.id.select_chapt_opt_rl, "field 'select_chapt_opt_rl'");
		view = finder.findRequiredView(source, R.id.select_chapt_cancle_tv, "field 'select_chapt_cancle_tv'");
		target.select_chapt_cancle_tv = finder.castView(view, R.id.select_chapt_cancle_tv, "field 'select_chapt_cancle_tv'");
		view = finder.findRequiredView(source, R.id.select_chapt_confirm_tv, "field 'select_chapt_confirm_tv'");
		target.select_chapt_confirm_tv = finder.castView(view, R.id.select_chapt_confirm_tv, "field 'select_chapt_confirm_tv'");
		view = finder.findRequiredView(source, R.id.select_chapt_gv, "field 'select_chapt_gv'");
		target.select_chapt_gv = finder.castView(view, R.id.select_chapt_gv, "field 'select_chapt_gv'");
	}

	/**
	 * Nulls every bound field so the activity no longer holds its views. Each field then reads
	 * null until bind runs again.
	 */
	@Override
	public void unbind(T target)
	{
		target.emptyLayout = null;
		target.goBack = null;
		target.coommentContent = null;
		target.stars = null;
		target.comment_chapt_star_info = null;
		target.input = null;
		target.chapt_tv = null;
		target.chapt_name_tv = null;
		target.express_btn = null;
		target.comment_chapt_select_rl = null;
		target.select_chapt_rl = null;
		target.select_chapt_opt_rl = null;
		target.select_chapt_cancle_tv = null;
		target.select_chapt_confirm_tv = null;
		target.select_chapt_gv = null;
	}

}
