/*
 * Shows the home screen as a pager whose first page is a course list and whose further pages are
 * web pages, one per navigation entry fetched from the server. reload sends the request, and the
 * handler parses the JSON in loadNavigationResult. Accepted responses are cached and then built
 * into pages by showNavigationPages; on a failed request a cached response, when present, is used
 * instead. The adapter reads navigationResult for its count and titles and fragments for its
 * pages, so the two must be rebuilt together. An observer registered in initData reloads the
 * address and interest values and refreshes the course list when interests change.
 */
package com.teldeto.xiaovo.fragment;

import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.HomeNavigationResult;
import com.teldeto.xiaovo.observable.InterestChangeObservable;
import com.teldeto.xiaovo.util.ACache;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends CommonFragment {


    /**
     * Assigned on every parse, including unsuccessful ones, and read by the adapter for page count
     * and titles.
     */
    private HomeNavigationResult navigationResult;
    private static final String logTag = HomeFragment.class.getCanonicalName();

    @Bind(R.id.ib_home_right)
    protected ImageButton ibRight;

    @Bind(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;

    @Bind(R.id.tv_center)
    View tvCenter;
    @Bind(R.id.tab_layout_content)
    View tabLayoutContent;
    @Bind(R.id.school)
    TextView school;

    /**
     * Kept across reloads so the same course-list instance is page 0 each time and the observer
     * can refresh it.
     */
    private HomepageCourseListFragment homepageCourseListFragment;

    /**
     * Pages in pager order: index 0 is the course list and index i+1 is the web page for
     * navigation entry i; rebuilt by showNavigationPages.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * These strings are filled by loadInterestCache from the stored address and interest
     * selection.
     */
    public String address_id;
    public String address_name;
    public String address_interest_ids;
    public String address_first_interest_id;
    public String grade_name;
    public String first_name;

    private class MyObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            loadInterestCache();  //加载缓存
            // The course fragment exists only after the first accepted navigation load, so an
            // earlier notification updates just the fields and the school label.
            if (homepageCourseListFragment != null) {
                homepageCourseListFragment.loadCourseList();
            }
        }

    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {

            // One page per navigation entry plus the fixed first page, or only the course list
            // when there is no result; three entries give 4 pages.
            return navigationResult != null && navigationResult.getResult() != null
                    ? navigationResult.getResult().size() + 1
                    : 1;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are offset by one because page 0 has no navigation entry, so position 2 reads
            // entry 1's name.
            return position == 0 ? "首页推荐"
                    : navigationResult.getResult().get(position - 1).getNavName();
        }
    }

    private MyObserver interestObserver;

    /**
     * http请求处理器
     */
    public TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A previously cached navigation response is shown instead of an error, so the pages
            // still appear when the request fails.
            try {
                String homeNavigationCache = AppContext.getInstance2().getConfig("home_navigation_cache");
                if (!TextUtils.isEmpty(homeNavigationCache)) {
                    loadNavigationResult(homeNavigationCache);
                } else {
                    // Only without a cache: status 0 and -1 each pick their own message resource
                    // and any other status the generic one, and all three show the network error
                    // state.
                    switch (statusCode) {
                        case 0:
                            ToastUtil.showFailure(getContext().getString(R.string.tip_connect_time_exception));
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            break;
                        case -1:
                            ToastUtil.showFailure(getContext().getString(R.string.tip_request_server_timeout));
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            break;
                        default:
                            ToastUtil.showFailure(getContext().getString(R.string.loading_failed));
                            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                // Parse or UI errors here, including a null result from an empty body, fall into
                // the catch and show the error state.
                loadNavigationResult(responseString);
            } catch (Exception e) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after success or failure, so the progress dialog closes either way.
            DialogUtil.dismissProgressDialog();
        }
    };

    private void loadNavigationResult(String responseString) {
        Log.d("dev", "访问数据:" + responseString);
        Gson gson = new Gson();
        // navigationResult is replaced before its code is checked, so the adapter reads this
        // response even when it reports an error.
        navigationResult = gson.fromJson(responseString, HomeNavigationResult.class);
        // Only accepted responses are cached, so the failure path never falls back to an error
        // response.
        if (navigationResult.OK()) {
            // 缓存数据
            AppContext.getInstance2().setConfig("home_navigation_cache", responseString);
            showNavigationPages();  //显示页卡
        } else if (navigationResult.code == 3002) {
            AppContext.getInstance2().setConfig("home_navigation_cache", responseString);
            showNavigationPages();  //显示页卡
        } else {
            ToastUtil.showFailure(navigationResult.errMsg);
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void initView(View view) {
        super.initView(view);

        ibRight.setOnClickListener(this);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        school.setOnClickListener(this);
        // The navigation request starts as soon as the view is set up, and tapping the empty
        // layout repeats it.
        reload();
    }

    /**
     * 重新加载
     */
    final void reload() {
        // The response is handled asynchronously by responseHandler, which parses it or takes the
        // cache or failure path.
        GN100Api.getHomeNavigation(responseHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_home_right:
                UIHelper.startSearch(getActivity());
                break;
            case R.id.school:// 地址定位
                // Passes the stored address id and name, with the same defaults that
                // loadInterestCache uses.
                int addrId = AppContext.getIntPref("ADDRESS_ID", 0);
                String addrName = AppContext.getStringPref("ADDRESS_NAME", "全国");
                UIHelper.startIndividuality(getContext(), addrName, addrId);

                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The observer is created once and reused, so deleteObserver in onDestroyView removes the
        // same instance that is added here.
        if (interestObserver == null) {
            interestObserver = new MyObserver();
        }
        // 注册观察者
        InterestChangeObservable.getInstance().addObserver(interestObserver);

        // 初始化地址信息
        loadInterestCache();
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with the addObserver call in initData; otherwise the shared
        // observable would keep calling a fragment whose views are gone.
        super.onDestroyView();
        // 删除观察者
        InterestChangeObservable.getInstance().deleteObserver(interestObserver);
    }

    /**
     * 加载本地缓存
     */
    private void loadInterestCache() {
        int addressId = AppContext.getIntPref("ADDRESS_ID", 0);
        String interestIdCache = AppContext.getStringPref("INTEREST_ID_CACHE", "");
        String interestNameCache = AppContext.getStringPref("INTEREST_NAME_CACHE", "高中,高一");
        // Preferences come first, and if either interest value is empty, both are reread from an
        // ACache in a folder named after the package on external storage. The name preference has
        // a non-empty default, so an empty id preference is what usually triggers this path.
        if (TextUtils.isEmpty(interestIdCache) || TextUtils.isEmpty(interestNameCache)) {
            String cachePath = Environment.getExternalStorageDirectory().toString() + "/" +
                    getContext().getPackageName();
            File cacheFile = new File(cachePath);
            ACache cache = ACache.get(cacheFile);
            interestIdCache = cache.getAsString("INTEREST_ID_CACHE");
            interestNameCache = cache.getAsString("INTEREST_NAME_CACHE");
            // The defaults keep the split calls below from running on null: the name falls back to
            // the two-part default and the id to an empty string.
            if (TextUtils.isEmpty(interestNameCache)) {
                interestNameCache = "高中,高一";
            }
            if (TextUtils.isEmpty(interestIdCache)) {
                interestIdCache = "";
            }
        }
        this.address_id = addressId + "";
        this.address_name = AppContext.getStringPref("ADDRESS_NAME", "全国");
        // With address 12 and interest ids "5,7" this gives "12,5,7", and the next line gives
        // "12,5". With empty ids both are "12,".
        this.address_interest_ids = addressId + "," + interestIdCache;
        this.address_first_interest_id = addressId + "" + "," + interestIdCache.split(",")[0];
        // The name string must hold at least two comma-separated parts. The first becomes
        // first_name; the second becomes grade_name and is shown after the address name in the
        // school label.
        String[] split = interestNameCache.split(",");
        this.first_name = split[0];
        this.grade_name = split[1];
        school.setText(address_name + "·" + grade_name);

        TLog.log(logTag, interestNameCache + " = interestNameCache ");

    }

    /**
     * 加载导航信息完成后，显示导航栏
     */
    private void showNavigationPages() {
        emptyLayout.setVisibility(View.GONE);
        // Reusing the course fragment keeps its state and the observer's link to it across
        // reloads.
        if (homepageCourseListFragment == null) {
            homepageCourseListFragment = new HomepageCourseListFragment();
        }
        // Clearing before re-adding keeps fragments in step with navigationResult, whose size the
        // adapter returns as its count.
        fragments.clear();
        fragments.add(homepageCourseListFragment);
        // 根据条件显示导航
        if (navigationResult != null && navigationResult.getResult() != null && navigationResult.getResult().size() > 0) {
            tvCenter.setVisibility(View.GONE);
            tabLayoutContent.setVisibility(View.VISIBLE);

            measureTabLayout();

            // 计算显示导航
            for (int i = 0; i < navigationResult.getResult().size(); i++) {
                WebFragment w = new WebFragment();
                w.setUrl(navigationResult.getResult().get(i).getNavUrl() + "#hide");   //添加隐藏标题标识
                fragments.add(w);
            }
            // The limit equals the number of web pages, so each page stays alive beside the
            // current one and switching tabs does not destroy loaded pages.
            viewPager.setOffscreenPageLimit(navigationResult.getResult().size());
        } else {
            // With no entries only the centred view shows, and the pager holds the single
            // course-list page.
            tvCenter.setVisibility(View.VISIBLE);
            tabLayoutContent.setVisibility(View.GONE);

        }
        viewPager.setVisibility(View.VISIBLE);
        // A new adapter is set on each call so the pager reads the rebuilt list and count;
        // setupWithViewPager then takes the tab titles from getPageTitle.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the course list and every other position holds a WebFragment, so the
                // cast relies on the ordering built above.
                if (position != 0) {
                    WebFragment fragment = (WebFragment) fragments.get(position);
                    // Web pages load only when selected, and only while getNetworkType returns
                    // nonzero; otherwise the page shows its empty layout in the error state.
                    if (TDevice.getNetworkType() != 0) {
                        fragment.loadUrlIfNeeded();
                    } else {
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        // 无网络
                        fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void measureTabLayout() {
        int width = tabLayout.getWidth();
    }

}
