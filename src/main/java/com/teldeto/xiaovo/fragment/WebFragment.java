/*
 * Shows a web page inside a pull-to-refresh container. initView wires the progress bar, the
 * refresh gesture and the empty-state layout to the web view's load callbacks. loadUrlIfNeeded
 * starts the one-time load of the url passed to setUrl. The empty layout starts in its loading
 * state, is hidden only when a load finishes, and shows an error on failure. Both pulling to
 * refresh and tapping that layout reload the page.
 */
package com.teldeto.xiaovo.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.widget.EmptyLayout;
import com.teldeto.xiaovo.widget.XiaoWoWebView;

/**
 * 功能：加载并显示网页
 */
public class WebFragment extends CommonFragment {

    @Bind(R.id.web_view)
    XiaoWoWebView webView;
    @Bind(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String url;

    /**
     * Cleared by the first loadUrlIfNeeded call, so later calls do nothing. Setting it back to
     * true allows one more load.
     */
    public boolean needsLoad = true;

    /**
     * Read only when loadUrlIfNeeded runs, so it must be set before that call.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        progressBar.setMax(100);
        // 设置刷新指示器颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        // 加载失败点击
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // 设置XiaoWoWebView状态监听
        webView.setOnXiaoWoWebViewListener(new XiaoWoWebView.OnXiaoWoWebViewListener() {

            @Override
            public void onLoadStarted() {
                // Load callbacks can arrive after unbind has nulled the views, which is why each
                // one checks for null first.
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onLoadFinished() {
                // Updates nothing unless all three views are still bound.
                if (progressBar != null && emptyLayout != null && swipeRefreshLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLoadFailed() {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }

    public void loadUrlIfNeeded() {
        // The flag is cleared before the load starts, so a failed load is not retried here.
        // Recovery goes through reload from the refresh gesture or the error layout.
        if(needsLoad) {
            needsLoad = false;
            Log.d("jdoe", "访问地址:" + url);
            webView.loadUrl(url);
        }
    }
}
