/*
 * Shows a two-page download center: a pager with a finished-downloads fragment and an in-progress
 * fragment, a title indicator that follows the pager's scrolling, and a bar for external storage
 * use. initData creates the database manager, fills the fragments list and attaches the adapter.
 * refreshDownloadCount reads dbManager, so it only works once initData has created it. The
 * fragments list is shared by the adapter and onActivityResult. Leaving through the back row or
 * the back key sends a finish broadcast before the activity closes.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.db.DownLoadVideoDBManger;
import com.teldeto.xiaovo.fragment.DownloadSuccessFragment;
import com.teldeto.xiaovo.fragment.DownloadingFragment;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.widget.ViewPagerIndicator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：我的下载中心
 */
public class MyDownloadCenterActivity extends BaseFragmentActivity {

    @Bind(R.id.rl_back)
    RelativeLayout back;

    @Bind(R.id.vp_indicator)
    ViewPagerIndicator vp_indicator;

    @Bind(R.id.view_pager)
    ViewPager view_pager;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Index 1 is rewritten by refreshDownloadCount to include the pending count, while index 0
     * stays fixed.
     */
    private String[] titles = {"已下载", "下载中"};

    @Bind(R.id.pb_space)
    ProgressBar pb_space;

    @Bind(R.id.tv_space)
    TextView tv_space;

    private DownLoadVideoDBManger dbManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showmydownload;
    }

    @Override
    public void initView() {
        updateSpaceInfo();
        back.setOnClickListener(this);
        view_pager.setOnClickListener(this);
    }

    @Override
    public void initData() {
        dbManager = new DownLoadVideoDBManger(this);
        // Runs after dbManager is assigned on the line above, because the count comes from the
        // database.
        refreshDownloadCount();
        Fragment fragment1 = new DownloadSuccessFragment();
        Fragment fragment2 = new DownloadingFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);
        view_pager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        view_pager.addOnPageChangeListener(new ViewPagerListener());
        vp_indicator.setTitle(titles);
        vp_indicator.setVisibility(View.VISIBLE);
        vp_indicator.setRound(3);
        vp_indicator.setTextSize(14);
        vp_indicator.setIndicatorWidth((int) getResources().getDimension(R.dimen.x168));
        // Tapping a title moves the pager to the page with the same index.
        vp_indicator.setTextOnClickListener((view, position) -> view_pager.setCurrentItem(position));
        vp_indicator.setup(true);
    }

    public void refreshDownloadCount(){
        // The count is capped for display: 150 unfinished shows "下载中(99)" and 5 shows "下载中(5)".
        // When the first query returns 99 or fewer, the count is queried a second time for the
        // value.
        titles[1] = String.format("下载中(%s)",
                dbManager.getUnfinishedVideoCount() <= 99 ? dbManager.getUnfinishedVideoCount() : 99);
        vp_indicator.refreshTitles(titles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The broadcast goes out before finish(). onBackPressed routes through here too,
                // so the back key also sends it.
                this.sendBroadcast(new Intent("com.gn100.action.FINISH_DOWNLOAD"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through the same path as the back row, instead of the default back
        // handling.
        onClick(back);
    }

    public void updateSpaceInfo() {
        // All sizes are whole megabytes from integer division, and used space is total minus
        // available.
        long totalSpace = TDevice.getTotalExternalMemorySize() / 1024 / 1024;
        long usedSpace = (TDevice.getTotalExternalMemorySize() - TDevice.getAvailableExternalMemorySize()) / 1024 / 1024;
        long freeSpace = TDevice.getAvailableExternalMemorySize() / 1024 / 1024;
        String used_M = usedSpace + "M";
        String free_M = freeSpace + "M";
        // Switches to gigabytes only above 1024 MB. For example, 1536 MB becomes "1.5G", while
        // exactly 1024 stays "1024M".
        String userd_G = usedSpace > 1024 ? formatSizeInGb(usedSpace) + "G" : used_M;
        String free_G = freeSpace > 1024 ? formatSizeInGb(freeSpace) + "G" : free_M;
        tv_space.setText("已下载" + userd_G + "，可用空间" + free_G);
        // Max and progress are both in MB, so the bar's fill shows the used share of total space.
        pb_space.setMax((int) totalSpace);
        pb_space.setProgress((int) usedSpace);
    }

    private String formatSizeInGb(long MB) {
        BigDecimal bigDecimal = new BigDecimal(MB);
        BigDecimal unit = new BigDecimal(1024);
        // Keeps two decimals, rounding away from zero. For example, 1500 / 1024 = 1.4648… becomes
        // 1.47, giving "1.47".
        float value = bigDecimal.divide(unit, 2, BigDecimal.ROUND_UP).floatValue();
        return value + "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the first page, the finished-downloads fragment, before the default
        // handling runs.
        fragments.get(0).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class MyAdapter extends FragmentStatePagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page whenever the
            // adapter is notified of a change.
            return POSITION_NONE;
        }
    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Passes the page index and scroll offset so the indicator tracks a swipe as it
            // happens.
            vp_indicator.scroll(arg0, arg1);
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }
}
