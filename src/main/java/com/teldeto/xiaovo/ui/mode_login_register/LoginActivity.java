/*
 * Hosts two login pages in a ViewPager behind a tab indicator: the SMS login page first, then the
 * account-and-password page. initView attaches the adapter and configures the tabs. It then ties
 * tab clicks and page scrolling together in both directions. When the user switches pages, any
 * user name typed on the page being left is copied into the page being shown. The listeners reach
 * the two page instances through fields created with the activity.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.fragment.SmsLoginFragment;
import com.teldeto.xiaovo.fragment.UserLoginFragment;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.widget.ViewPagerIndicator;

public class LoginActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.tab_layout)
    ViewPagerIndicator tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Both pages are built with the activity. The array order fixes the page positions: 0 is SMS
     * login and 1 is account login.
     */
    SmsLoginFragment smsLoginFragment = new SmsLoginFragment();
    UserLoginFragment userLoginFragment = new UserLoginFragment();
    private Fragment[] fragments = {smsLoginFragment, userLoginFragment};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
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
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // There are only two pages, so a limit of 2 keeps both fragments alive, and their typed
        // values survive a switch.
        viewPager.setOffscreenPageLimit(2);
        initTabs();
        goBack.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The scroll offset is passed on so the tab indicator follows the swipe.
                tabLayout.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Carry the entered user name over to the page being shown
                if (position == 0) {
                    String username = userLoginFragment.getUsername();
                    if (StringUtil.isNotEmpty(username)) {
                        smsLoginFragment.setUsername(username);
                    }
                } else {
                    String username = smsLoginFragment.getUsername();
                    if (StringUtil.isNotEmpty(username)) {
                        userLoginFragment.setUsername(username);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTabs() {
        String[] titles = {"手机号快捷登录", "账号密码登录"};
        tabLayout.setTitle(titles);
        tabLayout.setRound(3);
        // The indicator width is read from a dimension resource and truncated to whole pixels.
        tabLayout.setIndicatorWidth((int) getResources().getDimension(R.dimen.x168));
        tabLayout.setTextOnClickListener(new ViewPagerIndicator.OnTextClickListener() {
            @Override
            public void onTextClick(TextView textView, int position) {
                // Tapping a tab moves the pager, which in turn fires the page listener above.
                viewPager.setCurrentItem(position);
            }
        });
        // setup is called last, after the titles, corner radius, width and click listener are set.
        tabLayout.setup(true);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The same two instances are returned every time, so the listeners above and the pager
            // share them.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles repeat the tab titles in initTabs and must match them.
            return position == 0 ? "手机号快捷登录" : "账号密码登录";
        }
    }
}
