/*
 * Splits a list of month grids into week pages for a ViewPager. The month at currentIndex keeps
 * its first row and every row starting on an isCurrent day. Earlier months keep rows ending on an
 * isCurrent day, and later months keep rows starting on one. buildWeeks refills weekBeans, giving
 * each kept WeekBean a running position and an index counted over every seven-day row of all
 * months. getItem creates and caches one WeekFragment per position, and setCurrentIndex rebuilds
 * the weeks and pushes them into the cached fragments.
 */
package com.teldeto.xiaovo.adapter.classAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldeto.xiaovo.bean.studentClass.DayBean;
import com.teldeto.xiaovo.bean.studentClass.MothBean;
import com.teldeto.xiaovo.bean.studentClass.WeekBean;
import com.teldeto.xiaovo.fragment.classFragment.WeekFragment;

import java.util.ArrayList;
import java.util.List;

public class WeekPagerAdapter extends FragmentPagerAdapter {
	private final List<MothBean> monthBeans;
	/**
	 * Refilled in place by buildWeeks. Its size is the page count.
	 */
	public List<WeekBean> weekBeans = new ArrayList<>();
	/**
	 * Cache indexed by page position. It may contain null slots for pages not yet created.
	 */
	public List<WeekFragment> weekFragments = new ArrayList<>();
	private int currentIndex;
	private WeekDayClickListener listener;

	public static interface WeekDayClickListener{

		public void onDayClick(DayBean day, int week, int weekDayPos);

	}

	public WeekPagerAdapter(FragmentManager fragmentManager, List<MothBean> monthBeans, int currentIndex) {
		super(fragmentManager);
		weekFragments.clear();
		this.monthBeans = monthBeans;
		this.currentIndex = currentIndex;
		buildWeeks();
	}
	public void setDayClickListener(WeekDayClickListener listener){
		this.listener = listener;
	}

	public List<WeekFragment> getWeekFragments(){
		return weekFragments;
	}
	/**
	 * Rebuilds the weeks and hands the new WeekBeans to the cached fragments.
	 */
	public void setCurrentIndex(int currentIndex){
		this.currentIndex = currentIndex;
		buildWeeks();
		// Only slots present in both lists are updated. A cached fragment past the new week count
		// keeps its old WeekBean.
		for (int i = 0; i < weekFragments.size() && i < weekBeans.size(); i++) {
			if (weekFragments.get(i) != null) weekFragments.get(i).setWeekBean(weekBeans.get(i));
		}
	}
	private void buildWeeks(){
		weekBeans.clear();
		int position = 0;
		// Starts at -1 and is incremented at every row start, so row indexes count all rows
		// whether kept or not, while position counts only kept rows. Example: with 42-day months,
		// month 0's rows get indexes 0 to 5 and month 1's get 6 to 11.
		int weekNum = -1;
		for (int i=0;i<monthBeans.size();i++) {
			WeekBean weekBean = null;
			MothBean monthBean = monthBeans.get(i);
			// Reading dayNumbers[j+6] requires the length of dayNumbers to be a multiple of seven
			// to stay in range.
			if (i < currentIndex) {
				for (int j = 0; j < monthBean.dayNumbers.length; j++) {
					if (j % 7 == 0){
						weekNum++;
						if (monthBean.dayNumbers[j + 6].isCurrent) {
							weekBean = new WeekBean();
							weekBean.position = position;
							position++;
							weekBean.index = weekNum;
							weekBeans.add(weekBean);
						} else {
							weekBean = null;
						}
					}
					if (weekBean != null)
						weekBean.dayBeans.add(monthBean.dayNumbers[j]);
				}
			} else if (i == currentIndex) {
				for (int j = 0; j < monthBean.dayNumbers.length; j++) {
					if (j % 7 == 0) {
						weekNum++;
						// Row 0 of the current month is kept even when its first day is not
						// isCurrent.
						if (j == 0 || monthBean.dayNumbers[j].isCurrent) {
							weekBean = new WeekBean();
							weekBean.position = position;
							position++;
							weekBean.index = weekNum;
							weekBeans.add(weekBean);
						} else {
							weekBean = null;
						}
					}
					if (weekBean!=null)weekBean.dayBeans.add(monthBean.dayNumbers[j]);
				}
			} else if (i > currentIndex) {
				for (int j = 0; j < monthBean.dayNumbers.length; j++) {
					if (j % 7 == 0) {
						weekNum++;
						if (monthBean.dayNumbers[j].isCurrent) {
							weekBean = new WeekBean();
							weekBean.position = position;
							position++;
							weekBean.index = weekNum;
							weekBeans.add(weekBean);
						} else {
							weekBean = null;
						}
					}
					if (weekBean != null) weekBean.dayBeans.add(monthBean.dayNumbers[j]);
				}
			}
		}

	}

	@Override
	public Fragment getItem(int index) {
		WeekFragment fragment;
		// Same lazy cache as the month pager: the list is padded with nulls up to index and the
		// new fragment is stored there. A fragment created before setDayClickListener gets no
		// listener.
		if (weekFragments.size()>index) {
			fragment = weekFragments.get(index);
			if (fragment != null) {
				return fragment;
			}
		}
		while(index >= weekFragments.size()) weekFragments.add(null);
		fragment = new WeekFragment();
		fragment.setWeekBean(weekBeans.get(index));
		if (listener!=null){
			fragment.setDayClickListener(listener);
		}
		weekFragments.set(index,fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return weekBeans.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 始终返回 POSITION_NONE，数据变化时让 ViewPager 重建页面
		return POSITION_NONE;
	}
}
