/*
 * Shows the order list as two pages in a pager, each a MyOrderFragment that differs only by the
 * status string set on it ("all" or "success"). A two-title indicator follows the pager and
 * switches pages on tap. initView2 wires up the back row and the indicator and publishes the
 * activity through the static currentInstance, which onDestroy clears. initData2 builds the
 * fragments list that the adapter reads for every page.
 */
package com.teldeto.xiaovo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.fragment.MyOrderFragment;
import com.teldeto.xiaovo.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;

    @Bind(R.id.pager_indicator)
    ViewPagerIndicator pagerIndicator;

	@Bind(R.id.view_pager)
    ViewPager viewPager;

    private List<MyOrderFragment> fragments;

    /**
     * Points to the running screen from initView2 until onDestroy, and is null outside that span.
     */
    public static MyOrderActivity currentInstance;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_order;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData2() {
		fragments = new ArrayList<>();
		MyOrderFragment fragment1 = new MyOrderFragment();
		// The status string is the only thing that tells the two pages apart. It is set before the
		// fragment goes into the list.
		fragment1.setStatus("all");
		fragments.add(fragment1 );
        MyOrderFragment fragment2 = new MyOrderFragment();
        fragment2.setStatus("success");
		fragments.add(fragment2);
		viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new ViewPagerListener());
	}

	@Override
	public void initView2() {
		goBack.setOnClickListener(this);
		currentInstance = this;
        initIndicator();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentInstance = null;
	}

    private void initIndicator(){
        // Title order matches the fragment order: index 0 is the "all" page and index 1 is the
        // "success" page.
        String[] titles = {
                getString(R.string.my_order_all),
                getString(R.string.my_order_paid)
        };
        pagerIndicator.setTitle(titles);
        pagerIndicator.setVisibility(View.VISIBLE);
        pagerIndicator.setRound(3);
        pagerIndicator.setTextSize(14);
        pagerIndicator.setIndicatorWidth((int) getResources().getDimension(R.dimen.x168));
        // Tapping a title selects the pager page with the same index.
        pagerIndicator.setTextOnClickListener((v, position) -> viewPager.setCurrentItem(position));
		pagerIndicator.setup(true);
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild all pages after any adapter change
            // notification.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

	class ViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) { }

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Forwards the page index and offset so the indicator moves with the swipe.
			pagerIndicator.scroll(arg0, arg1);
		}

		@Override
		public void onPageSelected(int arg0) { }
	}
}
