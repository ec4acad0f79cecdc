/*
 * Shows the interest selection screen. initData reads the launch extras, builds the detail
 * fragment, and then either requests interest categories or shows the network error page. A
 * successful response passes the first category, with the course and plan ids, to the fragment and
 * swaps the fragment into the content container. The request methods and the response handler
 * share the loading view, the error view and the requesting flag.
 */
package com.teldeto.xiaovo.ui;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.IpInfoResult;
import com.teldeto.xiaovo.bean.NewInterestClassResult;
import com.teldeto.xiaovo.fragment.InterestDetailsFragmentTwo;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.UIHelper;

import org.apache.http.Header;

/**
 * 兴趣选择页面
 */
public class InterestSelectedActivity extends BaseFragmentActivity {
    private String tag = InterestSelectedActivity.class.getSimpleName();

    /**
     * loading
     */
    private View loadingView;

    /**
     * 网络加载缺省页
     */
    private View netErrorView;

    private InterestDetailsFragmentTwo fragment;
    private String courseId = "";
    private String planId = "";
    @Bind(R.id.content)
    FrameLayout mViewFlipper;
    @Bind(R.id.tv_skip)
    TextView tvSkip;

    private ImageView progressImage;
    /**
     * Read from IS_ONE; it drives the address reset, the fragment's setup flag and where skip
     * leads.
     */
    private boolean isOne;


    final void showResult(NewInterestClassResult result) {
        // Only the first entry of the result list is passed on, together with the ids that
        // initData read from the intent.
        fragment.setCategoryData(result.getResult().get(0), courseId, planId);
        replaceFragment();

    }


    @Override
    public void onClick(View v) {
        // Skip saves no interest and goes where a choice goes: on the first start, to the main screen.
        if (v.getId() == R.id.tv_skip) {
            if (isOne) {
                UIHelper.startMain(this, courseId, planId);
            }
            // finish runs in both cases, so when isOne is false skip only closes this screen.
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interest;
    }

    @Override
    public void initData() {
        super.initData();
        isOne = getIntent().getBooleanExtra("IS_ONE", false);
        courseId = getIntent().getStringExtra("EXTRA_COURSE_ID");
        planId = getIntent().getStringExtra("EXTRA_PLAN_ID");
        // The defaults are written first, so the address prefs hold 0 and the nationwide name even
        // if the asynchronous lookup later fails.
        if (isOne) {
            AppContext.putIntPref("ADDRESS_ID", 0);
            AppContext.putStringPref("ADDRESS_NAME", "全国");
            loadAddress();
        }

        // initViews must run before the next line, which uses the fragment it creates, and before
        // showNetError, which uses the views it finds.
        initViews();
        fragment.setLaunchedFromSetup(isOne);
        int lev = TDevice.getNetworkType();
        if (lev != 0) {
            loadInterests();
        } else {
            //没有网络连接时显示网络错误页面
            showNetError();
        }
    }

    private void loadAddress() {
        GN100Api.getIpInfo(new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    IpInfoResult addressResult = new Gson().fromJson(responseString, IpInfoResult.class);
                    // Only a parsed result that reports OK overwrites the address; parse errors
                    // land in the empty catch and keep the defaults.
                    if (addressResult != null && addressResult.OK()) {
                        AppContext.putIntPref("ADDRESS_ID", addressResult.result.addressId);
                        AppContext.putStringPref("ADDRESS_NAME", addressResult.result.address);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        loadingView = findViewById(R.id.ll_loading);

        netErrorView = findViewById(R.id.ll_net_error);

        fragment = new InterestDetailsFragmentTwo();

        // 重新加载
        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes through the same requesting guard, so repeated taps while a request is
                // running send nothing.
                loadInterests();
            }
        });
    }

    /**
     * 显示网络错误页面
     */
    public void showNetError() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏所有的状态的，不希望显示的
     */
    public void hideStatus() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * loading
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        // The image's drawable is cast to AnimationDrawable, so the animProgress view in the
        // loading layout must use an animation drawable.
        progressImage = (android.widget.ImageView) loadingView.findViewById(R.id.animProgress);
        ((AnimationDrawable) progressImage.getDrawable()).start();
    }

    private void replaceFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the replace go through even when the response arrives after
        // the activity state has been saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Set while an interest request is in flight; the response handler clears it, and
     * loadInterests ignores calls while it is set.
     */
    boolean requesting = false;

    /**
     * 请求兴趣分类接口
     */
    final void loadInterests() {
        if (!requesting) {
            requesting = true;
            showLoading();
            GN100Api.getInterestClassifyAgain(handler);
        }
    }

    private final TextHttpResponseHandler handler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (!isFinishing()) {
                showNetError();
                requesting = false;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                if (!isFinishing()) {
                    Log.d("devuser", "请求兴趣接口:" + responseString);
                    NewInterestClassResult result = new Gson().fromJson(responseString, NewInterestClassResult.class);
                    // A code of 0 marks success; any other code, or a body that parses to null,
                    // shows the error page, from which reload can retry.
                    if (result != null && result.code == 0) {
                        showResult(result);
                        hideStatus();
                    } else {
                        showNetError();
                    }
                    requesting = false;
                }
            } catch (Exception e) {
                // Any exception while parsing or showing the result, including one from a result
                // list with no entries, ends on the error page and allows requests again.
                showNetError();
                requesting = false;
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        tvSkip.setOnClickListener(this);

    }
}
