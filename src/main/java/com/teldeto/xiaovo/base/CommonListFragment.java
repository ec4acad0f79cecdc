/*
 * Base fragment for a paged list with pull-to-refresh, an error/empty overlay and an on-disk cache
 * per page. onRefresh and the scroll listener's load-more set page and call loadData, which either
 * reads the cache through CacheTask and HeaderCacheTask or calls the subclass's requestData with
 * httpHandler. On a network reply, ParserTask parses off the main thread, and ParserHeaderTask
 * does too while the spinner shows. Each can save its result to the cache before the list reaches
 * fillData. A parse or network failure falls back to the cache for the same page, and a cache miss
 * ends in onLoadError. The shared page counter picks the cache keys and decides whether fillData
 * clears the adapter, so it must be set before each load starts.
 */
package com.teldeto.xiaovo.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.listener.OnListViewScrollListener;
import com.teldeto.xiaovo.bean.Entity;
import com.teldeto.xiaovo.bean.ListEntity;
import com.teldeto.xiaovo.cache.CacheManager;
import com.teldeto.xiaovo.util.DateTimeUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、分页加载和缓存的列表Fragment基类
 */
public abstract class CommonListFragment<T extends Entity> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    static final String logTag = CommonListFragment.class.getCanonicalName();
    @Bind(R.id.listview)
    protected ListView mListView;
    @Bind(R.id.swiperefreshlayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    protected CommonListAdapter<T> adapter;

    /**
     * Error-layout state captured in onDestroyView and reapplied at the end of initView when the
     * view is recreated; -1 means nothing has been saved.
     */
    protected int savedErrorState = -1;
    /**
     * Zero-based page being loaded. onRefresh resets it, load-more increments it and onLoadError
     * steps it back. Both cache keys are built from it.
     */
    protected int page = 0;

    /**
     * Each start method cancels the previous task of its kind before launching a new one, so at
     * most one of each is tracked at a time.
     */
    private AsyncTask<String, Void, ListEntity<T>> cacheTask;
    private AsyncTask<String, Void, T> headerCacheTask;
    private ParserTask parserTask;
    private ParserHeaderTask parserHeaderTask;

    /**
     * Subclasses pass this to their network request. Both callbacks check isAdded, so a reply
     * arriving after the fragment is detached is dropped.
     */
    protected final TextHttpResponseHandler httpHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (isAdded()) {
                // The spinner only shows during a refresh started by onRefresh, which sets page to
                // 0. So the header is reloaded only then. When isPullRefreshEnabled is false the
                // spinner is never set, and this branch is skipped.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    startHeaderCacheTask(getHeaderCacheKey());
                }
                startCacheTask(getCacheKey());
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(logTag, responseString);
            if (isAdded()) {
                // Stores when page 0 was last fetched; isCacheExpired measures against this time
                // in onResume.
                if (    page == 0 && isCacheEnabled()) {
                    AppContext.setRefreshTime(getCacheKey(), DateTimeUtil.currentDateTime());
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    startParserHeaderTask(responseString);
                }
                // The list parse is started whether or not a header parse was started; the two
                // tasks finish independently.
                startParserTask(responseString);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is replaced by the inflated layout unless a subclass overrides getLayoutId
        // to return 0.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding must come before initView, which dereferences the bound views immediately.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
        mSwipeRefreshLayout.setEnabled(isPullRefreshEnabled());

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new OnListViewScrollListener() {
            @Override
            public boolean hasFooter() {
                return adapter.isFooterEnabled();
            }

            @Override
            public View getFooterView() {
                return adapter.getFooterView();
            }

            @Override
            public void onLoadMore() {
                // Load-more starts only when the adapter has items and its status is -1, 2 or 5,
                // the values fillData and onLoadError leave after a page. Setting status 1
                // afterwards stops repeated triggers until that load completes. For example, after
                // a full page of 20 fillData sets -1, so reaching the end loads page 1.
                if (hasFooter() && adapter != null && adapter.getCount() != 0
                        && (adapter.getStatus() == -1
                        || adapter.getStatus() == 2
                        || adapter.getStatus() == 5)) {
                    // page is advanced before loadData because the cache keys and requestData both
                    // read it.
                    page++;
                    loadData(false);
                    adapter.setStatus(1);
                }
            }
        });
        // Header and footer are added before the adapter is set below; older ListView versions
        // only accept header views added before setAdapter.
        View headerView = getHeaderView();
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
        View footerView = getFooterView();
        if (footerView != null) {
            mListView.addFooterView(footerView);
        }

        // Tapping the error layout shows the loading state and restarts from page 0.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRefresh();
            }
        });

        // An adapter kept from an earlier view of this fragment is reattached with its items, and
        // no reload happens. Only the first view creation builds an adapter and may auto-refresh.
        if (adapter != null) {
            mListView.setAdapter(adapter);
            mErrorLayout.dismiss();
        } else {
            adapter = createAdapter();
            mListView.setAdapter(adapter);

            if (isAutoRefresh()) {
                if (isShowLoadingFirst()) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING); // 显示加载中
                }
                onRefresh();
            } else {
                mErrorLayout.dismiss();
            }
        }

        // Applied last so a restored state overrides the dismiss or loading state set above.
        if (savedErrorState != -1) {
            mErrorLayout.setErrorType(savedErrorState); // 恢复errorlayout的状态
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes when the stored fetch time is older than getCacheTimeout; with isCacheEnabled
        // false this never triggers.
        if (isCacheExpired()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Read before unbind, which nulls mErrorLayout.
        savedErrorState = mErrorLayout.getErrorState();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling means onPostExecute is not delivered for a pending list cache read, so
        // fillData does not run on the destroyed fragment.
        cancelCacheTask();
        super.onDestroy();
    }

    /**
     * 回到第0页重新加载数据
     */
    @Override
    public void onRefresh() {
        // Does nothing before the view is bound or after unbind, since mListView is null then.
        if (mListView != null) {
            mListView.setSelection(0);

            showRefreshing();

            // Must be reset before loadData, as page selects the cache keys and the requested
            // page.
            page = 0;

            loadData(true);
        }
    }

    /*
     * ---------------------------------------------------------------------------
     * 以下为对外提供的方法
     * ---------------------------------------------------------------------------
     */

    /**
     * 自动刷新
     *
     * @return true: 首次创建视图时自动加载数据
     */
    protected boolean isAutoRefresh() {
        return true;
    }

    /**
     * 定时刷新cache
     *
     * @return cache刷新间隔，单位 秒
     */
    protected long getCacheTimeout() {
        // 12 * 60 * 60 = 43200 seconds, compared in isCacheExpired with the seconds since the last
        // page-0 fetch.
        return 12 * 60 * 60; // 12小时
    }

    /**
     * 每页数目
     *
     * @return page size
     */
    protected int getPageSize() {
        // fillData treats a page with fewer items than this as the last one.
        return 20;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {}

    /*
     * ---------------------------------------------------------------------------
     * 以下方法为供子类实现的操作
     * ---------------------------------------------------------------------------
     */

    protected void onDataFilled() {}

    /**
     * 默认不实现，不支持头部
     *
     * @return 头部视图
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * 默认不实现，不支持头部
     *
     * @return 头部数据结构
     */
    protected T parseHeader(String responseString) throws Exception {
        return null;
    }

    /**
     * 头部数据加载完毕
     */
    protected void onHeaderLoaded(Entity entity) {}

    /**
     * 底部视图
     *
     * @return 默认不支持底部
     */
    protected View getFooterView() {
        return null;
    }

    /*
     * ---------------------------------------------------------------------------
     * 以下方法为加载相关的代码
     * ---------------------------------------------------------------------------
     */

    /**
     * 加载数据 先判断是否读cache
     *
     * @param refresh true: 下拉刷新
     */
    private void loadData(boolean refresh) {
        // On the cache path header and list are read together; on the network path the header is
        // parsed by httpHandler only during a refresh.
        if (shouldLoadFromCache(refresh)) {
            startHeaderCacheTask(getHeaderCacheKey());
            startCacheTask(getCacheKey());
        } else {
            requestData();
        }
    }

    /**
     * 判断是否从缓存读取数据
     *
     * @param refresh: 下拉刷新
     * @return true: load data from cache
     */
    protected boolean shouldLoadFromCache(boolean refresh) {
        // Example: online, page 0 cached with its header, user pulls to refresh. refresh is true,
        // so the second clause fails. The third needs page != 0, so the network is used.
        String headerCacheKey = getHeaderCacheKey();
        String cacheKey = getCacheKey();
        // Cache is read when there is no network, when page 0 and its header are both cached and
        // this is not a pull-to-refresh, or when a later page is cached and has not expired.
        return !TDevice.hasInternet()
                || ((CacheManager.isCacheExist(getActivity(), headerCacheKey)
                && CacheManager.isCacheExist(getActivity(), cacheKey))
                && !refresh && page == 0)
                || (CacheManager.isCacheExist(getActivity(), cacheKey)
                && !CacheManager.isCacheExpired(getActivity(), cacheKey) && page != 0);
    }

    final void startHeaderCacheTask(String cacheKey) {
        cancelHeaderCacheTask();
        // Each call starts a fresh task, as an AsyncTask can be executed only once.
        headerCacheTask = new HeaderCacheTask(getActivity()).execute(cacheKey);
    }

    private void cancelHeaderCacheTask() {
        if (headerCacheTask != null) {
            headerCacheTask.cancel(true);
            headerCacheTask = null;
        }
    }

    /**
     * 封装缓存读取
     *
     * @param cacheKey cacheKey
     */
    final void startCacheTask(String cacheKey) {
        cancelCacheTask();
        // The task holds the activity only weakly; its result goes to fillData, or to onLoadError
        // if nothing was cached.
        cacheTask = new CacheTask(getActivity()).execute(cacheKey);
    }

    private void cancelCacheTask() {
        if (cacheTask != null) {
            cacheTask.cancel(true);
            cacheTask = null;
        }
    }

    /*
     * 请求网络的api, 在requestData中实现
     */
    protected abstract void requestData();

    /*
     * ---------------------------------------------------------------------------
     * 以下方法为下拉listview的使用说明
     * ---------------------------------------------------------------------------
     */

    /**
     * 是否可进行下拉刷新
     *
     * @return true: 支持
     */
    protected abstract boolean isPullRefreshEnabled();

    /**
     * 是否有EmptyView显示
     *
     * @return true: 支持
     */
    protected abstract boolean isEmptyViewEnabled();

    /**
     * 首次显示时，是否出显示Loading
     *
     * @return true: 支持
     */
    protected abstract boolean isShowLoadingFirst();

    /**
     * 创建ListAdapter
     *
     * @return ListAdapter
     */
    protected abstract CommonListAdapter<T> createAdapter();

    private void showRefreshing() {
        if (isPullRefreshEnabled() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (isPullRefreshEnabled() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /*
     * ---------------------------------------------------------------------------
     * 以下方法为关于cache的使用说明
     * ---------------------------------------------------------------------------
     */

    /**
     * 是否使用缓存
     *
     * @return true: 使用
     */
    protected abstract boolean isCacheEnabled();

    /**
     * cache是否过期
     *
     * @return true if expired
     */
    private boolean isCacheExpired() {
        // Both times go to secondsBetween, so diff is in seconds, the unit of getCacheTimeout. The
        // stored time is looked up under the current page's key.
        long diff = DateTimeUtil.secondsBetween(AppContext.getRefreshTime(getCacheKey()), DateTimeUtil.currentDateTime());
        return isCacheEnabled() && diff > getCacheTimeout();
    }

    /**
     * 保存缓存
     *
     * @return true: 保存
     */
    protected abstract boolean shouldSaveCache();

    /**
     * 缓存key的前缀
     *
     * @return cache key前缀
     */
    protected abstract String getCacheKeyPrefix();

    final String getCacheKey() {
        // For prefix "list" and page 2 this yields "list_2", and getHeaderCacheKey yields
        // "list_2_header".
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(page).toString();
    }

    final String getHeaderCacheKey() {
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(page).append("_").append("header").toString();
    }

    /*
     * ---------------------------------------------------------------------------
     * 以下方法为解析数据的使用说明
     * ---------------------------------------------------------------------------
     */

    final void startParserHeaderTask(String responseString) {
        // Cancelling discards the result of any earlier parse, so only the latest response reaches
        // onHeaderLoaded.
        cancelParserHeaderTask();
        parserHeaderTask = new ParserHeaderTask(responseString);
        parserHeaderTask.execute();
    }

    private void cancelParserHeaderTask() {
        if (parserHeaderTask != null) {
            parserHeaderTask.cancel(true);
            parserHeaderTask = null;
        }
    }

    final void startParserTask(String responseString) {
        cancelParserTask();
        parserTask = new ParserTask(responseString);
        parserTask.execute();
    }

    private void cancelParserTask() {
        if (parserTask != null) {
            parserTask.cancel(true);
            parserTask = null;
        }
    }

    /**
     * 子类解析的数据结构需要使用该数据结构来包装
     *
     * @param responseString 数据
     * @return 需解析的数据结构
     */
    protected abstract ListEntity<T> parseList(String responseString) throws Exception;

    /**
     * 实现解析
     */
    private class ParserTask extends AsyncTask<Void, Void, String> {

        /**
         * Kept in a field so the Runnable below can read it after doInBackground has moved on.
         */
        ListEntity<T> entity;
        private List<T> list;
        private final String responseString;
        private boolean error;

        private ParserTask(String responseString) {
            this.responseString = responseString;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Runs on a background thread, so a subclass's parseList must not touch views.
                entity = parseList(responseString);
                if (shouldSaveCache()) {
                    // The save is posted to the main thread because AsyncTask.execute must be
                    // called there. getCacheKey is evaluated when the Runnable runs, using page at
                    // that moment.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SaveCacheTask(getActivity(), entity, getCacheKey()).execute();
                        }
                    });
                }
                // A null entity from parseList throws here and is handled like any other parse
                // failure.
                list = entity.getList();
                error = false;
            } catch (Exception e) {
                // The exception is swallowed; onPostExecute then falls back to the cached copy of
                // the same page.
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String t) {
            super.onPostExecute(t);
            // On failure the cached page is shown if present, otherwise CacheTask ends in
            // onLoadError.
            if (error) {
                startCacheTask(getCacheKey());
            } else {
                fillData(list);
                onLoadFinished();
            }
        }
    }

    private class ParserHeaderTask extends AsyncTask<Void, Void, String> {

        T header;
        private final String responseString;
        private boolean error;

        private ParserHeaderTask(String responseString) {
            this.responseString = responseString;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                header = parseHeader(responseString);
                if (shouldSaveCache()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SaveCacheTask(getActivity(), header, getHeaderCacheKey()).execute();
                        }
                    });
                }
                error = false;
            } catch (Exception e) {
                TLog.error(logTag, e.toString());
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String t) {
            super.onPostExecute(t);
            // A failed header parse falls back to the cached header, which is delivered only if
            // one exists.
            if (error) {
                startHeaderCacheTask(getHeaderCacheKey());
            } else {
                onHeaderLoaded(header);
            }
        }
    }

    /**
     * 填充数据到视图中
     *
     * @param dataList: 数据
     */
    private void fillData(List<T> dataList) {
        // A null list is handled as an empty page.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        if (mErrorLayout != null) {
            mErrorLayout.dismiss();
        }

        // Page 0 replaces the adapter's items; later pages append to them.
        if (page == 0) {
            adapter.clearItems();
        }

        // With page size 20: an adapter with no items and an empty page gives 0, a page of 12
        // gives 2, and a page of 20 gives -1. The status is set before appending, from the count
        // that still excludes the new items.
        int status = adapter.getCount() + dataList.size() == 0
                ? 0
                : (dataList.size() == 0 || dataList.size() < getPageSize())
                ? 2
                : -1;
        adapter.setStatus(status);

        adapter.appendItems(dataList);

        // A count of exactly 1 after appending is handled as the empty case. The empty view is
        // shown when enabled, otherwise status is set to 0.
        if (adapter.getCount() == 1) {
            if (isEmptyViewEnabled()) {
                if (mErrorLayout != null) {
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                adapter.setStatus(0);
            }
        }

        onDataFilled();
    }

    /**
     * 加载失败后在此处理
     *
     * @param errorMessage 错误信息
     */
    protected void onLoadError(String errorMessage) {
        // On page 0 with nothing cached the full-screen network error shows. Otherwise the list
        // stays, page steps back and status 5 lets onLoadMore fire again. For example, a failed
        // page 3 leaves page at 2, and the next scroll to the end requests 3 again.
        if (page == 0 && !CacheManager.isCacheExist(getActivity(), getCacheKey())) {
            if (mErrorLayout != null) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } else {
            page--;
            if (mErrorLayout != null) {
                mErrorLayout.dismiss();
            }
            adapter.setStatus(5);
        }
        // CacheTask passes null on a miss, so no toast is shown then.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showBottomMessage(errorMessage);
        }
    }

    /**
     * Runs after each completed list load, parsed or cached, to stop the spinner; a subclass that
     * overrides it keeps the spinner unless it calls super.
     */
    protected void onLoadFinished() {
        hideRefreshing();
    }

    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {

        /**
         * The context is held weakly so a pending save does not keep the activity alive; if it has
         * been collected, null is passed to CacheManager.
         */
        private final WeakReference<Context> contextRef;
        private final Serializable data;
        private final String cacheKey;

        SaveCacheTask(Context context, Serializable data, String cacheKey) {
            contextRef = new WeakReference<>(context);
            this.data = data;
            this.cacheKey = cacheKey;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(contextRef.get(), data, cacheKey);
            return null;
        }
    }

    private class CacheTask extends AsyncTask<String, Void, ListEntity<T>> {
        private final WeakReference<Context> contextRef;

        private CacheTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected ListEntity<T> doInBackground(String... params) {
            return loadCache(params);
        }

        protected ListEntity<T> loadCache(String... params) {
            // Unchecked cast: whatever was saved under the key is returned as a ListEntity, which
            // holds because ParserTask stores parseList results under these keys.
            return (ListEntity<T>) CacheManager.readObject(contextRef.get(), params[0]);
        }

        @Override
        protected void onPostExecute(ListEntity<T> entity) {
            onCacheLoaded(entity);
        }


        /**
         * A miss (null) ends in onLoadError with no message. onLoadFinished runs in both cases so
         * the spinner always stops.
         */
        protected void onCacheLoaded(ListEntity<T> entity) {
            if (entity != null) {
                fillData(entity.getList());
            } else {
                onLoadError(null);
            }
            onLoadFinished();
        }
    }

    private class HeaderCacheTask extends AsyncTask<String, Void, T> {
        private final WeakReference<Context> contextRef;

        private HeaderCacheTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected T doInBackground(String... params) {
            return loadHeaderCache(params);
        }

        protected T loadHeaderCache(String... params) {
            return (T) CacheManager.readObject(contextRef.get(), params[0]);
        }

        @Override
        protected void onPostExecute(T data) {
            onHeaderCacheLoaded(data);
        }

        protected void onHeaderCacheLoaded(T data) {
            // A missing cached header is ignored and onHeaderLoaded is not called.
            if (data != null) {
                onHeaderLoaded(data);
            }
        }
    }
}
