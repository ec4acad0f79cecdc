/*
 * Shows seven days of course records as ViewPager pages, one per day, under a row of weekday names
 * and a row of day tabs. initView wires the back and retry clicks and starts loadRecentlyPlay.
 * When the reply is OK and the activity is still open, showResult fills the fragments, the tab
 * values and the pager, in that order. Entry 0 is yesterday and entry 1 today. Failures and parse
 * errors show a toast and switch emptyLayout to its load-failed state.
 */
package com.teldeto.xiaovo.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.RecentlyPlayResult;
import com.teldeto.xiaovo.fragment.RecentlyPlayFragment;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.SpecialCalendar;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能介绍：最近七天的课程记录
 */
public class RecentlyPlayActivity extends BaseFragmentActivity {

    @Bind(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @Bind(R.id.week_name)
    LinearLayout weekNameContent;
    @Bind(R.id.week_value)
    LinearLayout weekValueContent;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    //用来展示每一天数据的7个fragment
    private List<RecentlyPlayFragment> fragments = new ArrayList<RecentlyPlayFragment>();
    /**
     * Holds the last successful result; bindWeekValues and fillFragments read its entries by tab
     * index.
     */
    private RecentlyPlayResult playResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recently_play;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the empty layout retries the load, which is how the user leaves the failed
        // states set by resultHandler.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecentlyPlay();
            }
        });
        loadRecentlyPlay();
    }

    /**
     * Callbacks for the getRecentlyPlayed request; onFinish dismisses the progress dialog after
     * success and failure alike.
     */
    private TextHttpResponseHandler resultHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Log.d("dev", "网络访问失败!!!:" + i);
            // Status -1 shows the server-timeout tip, 0 shows the connect-time tip, and any other
            // code shows the generic loading-failed text.
            switch (i) {
                case -1:
                    ToastUtil.showFailure(RecentlyPlayActivity.this.activityContext.getString(R.string.tip_request_server_timeout));
                    break;
                case 0:
                    ToastUtil.showFailure(RecentlyPlayActivity.this.activityContext.getString(R.string.tip_connect_time_exception));
                    break;
                default:
                    ToastUtil.showFailure(RecentlyPlayActivity.this.activityContext.getString(R.string.loading_failed));
                    break;
            }
            emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            Log.d("dev", "访问成功返回数据:" + s);
            try {
                final RecentlyPlayResult result = new Gson().fromJson(s, RecentlyPlayResult.class);
                // The isFinishing check keeps a reply that arrives after the user has left from
                // building fragments on a closing activity.
                if (result.OK()) {
                    if (!isFinishing()) {
                        showResult(result);
                    }
                } else {
                    ToastUtil.showFailure(result.errMsg);
                    emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                }

            } catch (Exception e) {
                // Any exception while parsing or checking the reply lands here and shows the
                // parser-error tip.
                ToastUtil.showFailure(RecentlyPlayActivity.this.activityContext.getResources().getString(R.string.parser_error));
                emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            DialogUtil.dismissProgressDialog();
        }
    };

    final void loadRecentlyPlay() {
        // Shows the loading state first, so the empty layout covers the screen until the reply
        // replaces it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        GN100Api.getRecentlyPlayed(resultHandler);
    }

    private void showResult(RecentlyPlayResult result) {
        //返回结果
        playResult = result;
        // Exactly seven day entries are required, matching the fixed count in MyViewPagerAdapter;
        // the empty layout is hidden either way.
        emptyLayout.setVisibility(View.GONE);
        //把结果数据填充到ViewPager的上面
        if (playResult != null && playResult.getResult() != null && playResult.getResult().size() == 7) {
            // fillFragments must run before setupViewPager, because the adapter reads the
            // fragments list by position.
            fillFragments();
            bindWeekValues();
            setupViewPager();
        }
    }

    //给ViewPager设置Adapter
    private void setupViewPager() {
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        //默认选中今天
        viewPager.setCurrentItem(1);
        // Page changes from swipes keep the tab highlight in step; tab taps do the same through
        // the listeners set in bindWeekValues.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                highlightWeekTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //高亮选中的星期面板
    private void highlightWeekTab(int i) {
        // Children of weekValueContent line up with pages by index. The selected child gets white
        // text on the selector background. The others get a transparent background, and yesterday
        // (index 0) keeps a text color apart from the rest.
        for (int j = 0; j < weekValueContent.getChildCount(); j++) {
            RelativeLayout relativeLayout = (RelativeLayout) weekValueContent.getChildAt(j);
            TextView text = (TextView) relativeLayout.getChildAt(0);
            if (j == i) {
                text.setTextColor(Color.WHITE);
                text.setBackgroundResource(R.drawable.student_class_selecter);
            } else {
                text.setBackgroundColor(Color.TRANSPARENT);
                if (j == 0) {//昨天
                    text.setTextColor(Color.parseColor("#999999"));
                } else {
                    text.setTextColor(Color.parseColor("#5c6273"));
                }
            }
        }
    }

    private void bindWeekValues() {
        // Tab i shows entry i: index 0 reads 昨, and index 1 reads 今 with the selected look, since
        // page 1 is the initial page. The rest show the last part of their time split on '-', so a
        // three-part value a-b-c shows c, and any other shape leaves the text unchanged.
        for (int i = 0; i < weekValueContent.getChildCount(); i++) {
            String time = playResult.getResult().get(i).getTime();
            final RelativeLayout relativeLayout = (RelativeLayout) weekValueContent.getChildAt(i);
            // The index stored as the tag is read back on click to select that page and highlight
            // its tab.
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                int position;

                @Override
                public void onClick(View view) {
                    position = (int) view.getTag();
                    viewPager.setCurrentItem(position, true);
                    highlightWeekTab(position);
                }
            });
            TextView dayTime = (TextView) relativeLayout.getChildAt(0);
            ImageView dot = (ImageView) relativeLayout.getChildAt(1);
            if (i == 0) {//昨天
                dayTime.setTextColor(Color.parseColor("#999999"));
                dayTime.setText("昨");
            } else if (i == 1) {//今天
                dayTime.setBackgroundResource(R.drawable.student_class_selecter);
                dayTime.setTextColor(Color.WHITE);
                dayTime.setText("今");
            } else {
                String[] times = time.split("-");
                if (times.length == 3) {
                    dayTime.setText(times[2]);
                }
            }
            // The dot marks days that have at least one class entry.
            if (playResult.getResult().get(i).getData().size() > 0) {//展示小点
                dot.setVisibility(View.VISIBLE);
            } else {
                dot.setVisibility(View.INVISIBLE);
            }
        }
    }

    //把解析好的数据填充到几个条目上去
    private void fillFragments() {
        //填充weekNameContent的TextView
        for (int i = 0; i < weekNameContent.getChildCount(); i++) {
            final TextView tv = (TextView) weekNameContent.getChildAt(i);
            // Each weekday-name child appends one fragment holding that day's class list, so the
            // page order follows the header order.
            RecentlyPlayFragment fragment = new RecentlyPlayFragment();
            fragment.setClassList(playResult.getResult().get(i).getData());
            fragments.add(fragment);

            //根据获取到的时间来设置title
            String time = playResult.getResult().get(i).getTime();
            // A time that getChineseWeekday cannot convert leaves that header's text as it was.
            try {
                tv.setText(SpecialCalendar.getChineseWeekday(time));
            } catch (Exception e) {

            }
        }
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Fixed at seven, which showResult guarantees by requiring exactly seven entries
            // before any page is built.
            return 7;
        }
    }
}
