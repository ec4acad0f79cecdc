/*
 * Binds the two views of a CourseDetailIntroductionFragment. bind looks up the web view and the
 * empty-state layout by resource id under the given source, casts them, and stores them in the
 * fragment's fields. unbind clears both fields.
 */
package com.teldeto.xiaovo.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.widget.CourseDetailEmptyLayout;

/**
 * CourseDetailIntroductionFragment$$ViewBinder 自动生成代码---请勿修改
 * 
 */

public class CourseDetailIntroductionFragment$$ViewBinder<T extends CourseDetailIntroductionFragment>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mWebView = (WebView) finder.castView((View) finder.findRequiredView(source,
				R.id.course_detail_introduction_webview, "field 'mWebView'"),
				R.id.course_detail_introduction_webview, "field 'mWebView'");
		target.emptyLayout = (CourseDetailEmptyLayout) finder.castView((View) finder.findRequiredView(source,
				R.id.course_detail_introduction_empty_layout, "field 'emptyLayout'"),
				R.id.course_detail_introduction_empty_layout, "field 'emptyLayout'");
	}

	@Override
	public void unbind(T target) {
		// After unbind, emptyLayout is null, and the fragment's show, hide and page-finished code
		// checks for that before using it.
		target.mWebView = null;
		target.emptyLayout = null;

	}

}
