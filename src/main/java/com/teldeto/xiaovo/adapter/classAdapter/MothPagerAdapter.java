/*
 * Supplies one MothFragment per MothBean to a ViewPager. Each fragment is created lazily and
 * cached by position in the public fragments list, which getFragments exposes. The day click
 * listener reaches only fragments created after it was set.
 */
package com.teldeto.xiaovo.adapter.classAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldeto.xiaovo.bean.studentClass.MothBean;
import com.teldeto.xiaovo.fragment.classFragment.MothFragment;

import java.util.ArrayList;
import java.util.List;

public class MothPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Cache indexed by page position. It may contain null slots for pages not yet created.
	 */
	public List<MothFragment> fragments = new ArrayList<>();
	private final List<MothBean> monthBeans;
	private MothAdapter.DayClickListener dayClickListener;

	public MothPagerAdapter(FragmentManager fragmentManager, List<MothBean> monthBeans) {
		super(fragmentManager);
		fragments.clear();
		this.monthBeans = monthBeans;
	}

	public List<MothFragment> getFragments() {
		return fragments;
	}

	@Override
	public Fragment getItem(int position) {
		MothFragment fragment;
		// Returns the cached fragment when one exists. Otherwise the list is padded with nulls up
		// to position so set() can store the new fragment at its own index; for example, position
		// 2 on an empty list adds three nulls.
		if (fragments.size()>position) {
			fragment = fragments.get(position);
			if (fragment != null) {
				return fragment;
			}
		}
		while(position >= fragments.size()) fragments.add(null);
		fragment = new MothFragment();
		fragment.setMothBean(monthBeans.get(position));
		if (dayClickListener!=null){
			fragment.setDayClickListener(dayClickListener);
		}
		fragments.set(position,fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return monthBeans.size();
	}

	public void setDayClickListener(MothAdapter.DayClickListener dayClickListener) {
		this.dayClickListener = dayClickListener;
	}
}
