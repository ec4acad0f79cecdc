/*
 * Hosts a two-screen password-retrieval flow inside a ViewPager that ignores touch drags. Pages
 * change only through showNextPage and showPreviousPage. The adapter serves pages from the
 * fragments array and writes back the fragment instances the FragmentManager actually attaches, so
 * fragments[0] always points at the live first screen. onActivityResult relies on that when it
 * forwards results to that screen. currentPage is updated both by the pager's selection callback
 * and by the two show methods.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.fragment.RetrievePwdStepOneFragment_v2;
import com.teldeto.xiaovo.fragment.RetrievePwdStepTwoFragment_v2;

/**
 * 找回密码流程:第1屏->第2屏。
 */
public class RetrievePwdActivity extends BaseFragmentActivity {
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    /**
     * These are only the first instances. instantiateItem replaces them with the ones the
     * FragmentManager uses, for example ones restored after the activity is recreated.
     */
    public Fragment[] fragments = {new RetrievePwdStepOneFragment_v2(),
            new RetrievePwdStepTwoFragment_v2()};
    public MyAdapter adapter;
    int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }

    @Override
    public void initView() {
        super.initView();
        // 禁止手动滑动切换页面
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops the pager from moving when dragged.
                return true;
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage equal to the shown page after any page change, including those
                // made by setCurrentItem.
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 1 are forwarded, and only to the first screen.
        if (resultCode == RESULT_OK && requestCode == 1) {
            fragments[0].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * super.instantiateItem returns a fragment already held by the FragmentManager, or else
         * one from getItem. Storing it keeps the array pointing at the attached instance. The
         * casts on positions 0 and 1 throw if the fragment found there has a different type.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object f;
            switch (position) {
                case 0:
                    f = (RetrievePwdStepOneFragment_v2) super.instantiateItem(container,
                                                                              position);
                    break;
                case 1:
                    f = (RetrievePwdStepTwoFragment_v2) super.instantiateItem(container, position);
                    break;
                default:
                    f = super.instantiateItem(container, position);
                    break;
            }
            fragments[position] = (Fragment) f;
            return f;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }

    /**
     * With two pages, calling this on page 0 moves to page 1. Afterwards onPageSelected sets
     * currentPage to the same value again.
     */
    public void showNextPage() {
        currentPage++;
        viewpager.setCurrentItem(currentPage);
    }

    /**
     * Moves back one page. With two pages, calling this on page 1 returns to page 0.
     */
    public void showPreviousPage() {
        currentPage--;
        viewpager.setCurrentItem(currentPage);
    }
}
