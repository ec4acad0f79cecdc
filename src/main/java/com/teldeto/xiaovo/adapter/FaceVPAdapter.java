/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the view itself,
 * so adding, removing and matching pages all go by identity. No page state is saved or restored.
 */
package com.teldeto.xiaovo.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FaceVPAdapter extends PagerAdapter {
	private List<View> views;

	public FaceVPAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int postion) {
		((ViewPager) container).addView(views.get(postion), 0);
		return views.get(postion);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means no state is saved, and restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
