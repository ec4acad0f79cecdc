/*
 * Binds and unbinds the single title Button of a chapter grid cell holder, found by R.id.title in
 * the cell view, when GVHolder's constructor calls ButterKnife.bind.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

public class CommentChaptActivity$GVHolder$$ViewBinder<T extends CommentChaptActivity.GVHolder> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = finder.castView(view, R.id.title, "field 'title'");
	}

	@Override
	public void unbind(T target)
	{
		target.title = null;
	}

}
