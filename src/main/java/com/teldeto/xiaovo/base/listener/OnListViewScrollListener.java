/*
 * Abstract scroll listener for an AbsListView that calls onLoadMore when the scroll state changes
 * while the footer from getFooterView is the last adapter item. Subclasses turn the check on or
 * off through hasFooter. onScroll does nothing.
 */
package com.teldeto.xiaovo.base.listener;

import android.view.View;
import android.widget.AbsListView;

/**
 * 监听ListView滚动到底部，显示更多内容
 */
public abstract class OnListViewScrollListener implements AbsListView.OnScrollListener {

	private static final String className = OnListViewScrollListener.class.getCanonicalName();

	/**
	 * 实现这个方法返回true或者false来判断是否要滑动ListView到底部自动 显示更多数据
	 *
	 * @return true 代表显示更多数据。
	 */
	public abstract boolean hasFooter();

	/**
	 * 实现这个方法动态返回FooterView，来控制FooterView显示和隐藏。
	 * @return FooterView
	 */
	public abstract View getFooterView();

	/**
	 * 当listview滚动到底部时就会调用这个方法
	 */
	public abstract void onLoadMore();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// Without a footer pos stays -1, and an adapter count cannot be negative, so
			// onLoadMore cannot fire.
			int pos = -1;
			if(hasFooter()){
				pos = view.getPositionForView(getFooterView()) + 1;
			}
			// The footer's position plus one equals the count only when the footer is the last
			// item, e.g. a footer at 20 of 21 items.
			if (pos == view.getAdapter().getCount()) {
				// 如果需要显示更多
				onLoadMore();
			}
		} catch (Exception e) {
			// Errors such as a missing adapter are only printed, so they do not propagate out of
			// the scroll callback.
			e.printStackTrace();
		}
	}
}
