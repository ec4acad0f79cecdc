/*
 * Paged list fragment that fills a RecyclerView adapter from the network or a disk cache, with
 * pull-to-refresh, load-more and a full-screen empty/error layout. onRefresh resets mPage to 1 and
 * calls requestPage, which either starts a CacheTask or has the subclass's requestData send a
 * request answered by mResponseHandler. A successful reply is parsed off the UI thread by
 * ParserTask, which may save the page through SaveCacheTask, and showList then puts the items in
 * the adapter. A network or parse failure reads the cached copy of the same page instead, and a
 * missing cache ends in showError. mPage is shared state: it forms the cache key, and the
 * adapter's footer status decides when load-more may fetch the next page.
 */
package com.teldeto.xiaovo.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.listener.OnRecycleViewScrollListener;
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerListFragment<T extends Entity, VH extends RecyclerView.ViewHolder> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Tag for the debug log of each response body.
     */
    static final String TAG = CommonRecyclerListFragment.class.getCanonicalName();

    /**
     * Error-layout state saved in onDestroyView and re-applied at the end of initView when the
     * view is recreated; -1 means nothing was saved.
     */
    protected int mErrorState = -1;

    @Bind(R.id.recycler_view)
    RecyclerView mListView;

    @Bind(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    protected CommonRecyclerListAdapter<T, VH> mAdapter;

    /**
     * Current page, starting at 1. Load-more raises it before requesting, and showError or an
     * empty later page lowers it again. getCacheKey reads it, so it must hold the intended page
     * before any cache read or write.
     */
    protected int mPage = 1;
    protected int mTotalPage = 1;

    /**
     * At most one cache read is tracked; loadFromCache cancels the previous one and onDestroy
     * cancels the pending one.
     */
    private AsyncTask<String, Void, ListEntity<T>> mCacheTask;
    /**
     * Only the latest response is parsed; parseResponse cancels any earlier parse so a stale page
     * is not shown.
     */
    private ParserTask mParserTask;

    /**
     * Handler that subclasses pass to their request calls. Both callbacks do nothing once the
     * fragment is no longer added, so no views are touched after it is detached.
     */
    protected final TextHttpResponseHandler mResponseHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A network failure falls back to the cached copy of the current page; if there is
            // none, CacheTask ends in showError.
            if (isAdded()) loadFromCache(getCacheKey());
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.logDebug(TAG, responseString);
            if (isAdded()) {
                // Only page 1 stamps the refresh time, which isCacheExpired later compares against
                // getCacheExpiry in onResume.
                if (mPage == 1 && isCacheEnabled()) {
                    AppContext.setRefreshTime(getCacheKey(), DateTimeUtil.currentDateTime());
                }
                parseResponse(responseString);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the superclass view if getLayoutId returns 0 or inflation throws; either way
        // ButterKnife binds the fields before initView uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            if (getLayoutId() != 0) {
                view = inflater.inflate((getLayoutId()), container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.bind(this, view);
        initView(view);

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_recycler_listview;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
        // The pull gesture follows the subclass switch; showRefreshing and hideRefreshing check
        // the same switch before touching the layout.
        mSwipeRefreshLayout.setEnabled(isPullRefreshEnabled());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);

        mListView.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more also requires at least one item in the adapter. Footer status 1 is set
                // right after the request, so further scroll events cannot request the same page
                // again until showList or showError changes the status.
                if (!isLoadMoreEnabled()) {
                    return;
                }
                // only load the next page when the footer is idle or shows an error
                if (mAdapter != null && mAdapter.getDataCount() != 0 &&
                        (mAdapter.getFooterStatus() == -1 ||
                                mAdapter.getFooterStatus() == 2 ||
                                mAdapter.getFooterStatus() == 5)) {
                    // Raised before the request so that both getCacheKey and requestData target
                    // the next page; for example, from page 2 the key becomes prefix_3.
                    mPage++;
                    // false means this is not a refresh, so shouldReadCache may answer from an
                    // unexpired cache of this page instead of the network.
                    requestPage(false, mPage);
                    mAdapter.setFooterStatus(1);
                }

            }
        });

        // Tapping the error layout shows loading and restarts from page 1 through initData and
        // onRefresh.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                initData();
            }
        });

        // An adapter that survives from an earlier view is reattached with its items and nothing
        // is reloaded; only a freshly created adapter triggers the first load.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.hide();
        } else {
            mAdapter = createAdapter();
            mListView.setAdapter(mAdapter);
            if (shouldLoadOnStart()) {
                if (isLoadingViewEnabled()) {
                    // loading state
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
                initData();
            } else {
                mErrorLayout.hide();
            }
        }
        // Re-applies the state saved by onDestroyView, overriding the hide above.
        if (mErrorState != -1) {
            mErrorLayout.setErrorType(mErrorState);
        }
    }


    @Override
    public void initData() {
        super.initData();

        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 when caching is on and the stored refresh time for the current key
        // is older than getCacheExpiry; with caching off it never reloads here.
        if (isCacheExpired())
            initData();
    }

    @Override
    public void onDestroyView() {
        // Read before ButterKnife.unbind sets mErrorLayout to null.
        mErrorState = mErrorLayout.getErrorState();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so a pending cache read cannot call
        // showList after the fragment is destroyed.
        cancelCacheTask();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner shows and the swipe gesture stays disabled until onLoadFinished re-enables
        // it, so a second pull cannot start while this load runs.
        showRefreshing();
        mPage = 1;
        requestPage(true, mPage);
    }


    protected boolean shouldLoadOnStart() {
        return true;
    }

    /**
     * Seconds, compared with DateTimeUtil.secondsBetween in isCacheExpired; 12 * 60 * 60 = 43200.
     */
    protected long getCacheExpiry() {
        // 12 hours
        return 12 * 60 * 60;
    }

    /**
     * showList treats a page with fewer items than this as the last one and sets footer status 2.
     */
    protected int getPageSize() {
        return 20;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * fromUI is passed to shouldReadCache as its refresh flag: true from onRefresh, false from
     * load-more.
     */
    final void requestPage(boolean fromUI, int page) {
        if (shouldReadCache(fromUI))
            loadFromCache(getCacheKey());
        else
            requestData(page);
    }

    /**
     * True when offline. Also true for page 1 when a cache exists and this is not a refresh. For
     * later pages, true only when their cache exists and has not expired.
     */
    protected boolean shouldReadCache(boolean refresh) {
        // Examples: online, page 1, pulled to refresh gives false and goes to the network; online,
        // page 3 with prefix_3 cached and unexpired gives true and reads the cache; offline gives
        // true on every page.
        String cacheKey = getCacheKey();
        return (!TDevice.isNetworkAvailable()
                || (CacheManager.isCacheExist(getActivity(), cacheKey) && !refresh && mPage == 1)
                || (CacheManager.isCacheExist(getActivity(), cacheKey) && !CacheManager.isCacheExpired(getActivity(), cacheKey) && mPage != 1));
    }

    final void loadFromCache(String cacheKey) {
        // Any cache read still in flight is replaced by this one.
        cancelCacheTask();
        mCacheTask = new CacheTask()
                .execute(cacheKey);
    }

    private void cancelCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }


    private void showRefreshing() {
        if (isPullRefreshEnabled() && mSwipeRefreshLayout != null) {
            // Disabling the layout while the spinner runs blocks a new pull until hideRefreshing.
            startRefreshAnimation();
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    private void hideRefreshing() {
        if (isPullRefreshEnabled() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * Shows the spinner through SwipeRefreshLayout's private two-argument setRefreshing, with its
     * second argument false, and forces the private circle view visible. If either member cannot
     * be found or accessed, the public setRefreshing(true) is used instead.
     */
    private void startRefreshAnimation() {
        if (mSwipeRefreshLayout != null)
            try {
                Field mCircleViewField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
                mCircleViewField.setAccessible(true);
                View progress = (View) mCircleViewField.get(mSwipeRefreshLayout);
                progress.setVisibility(View.VISIBLE);

                Method setRefreshing = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", boolean.class, boolean.class);
                setRefreshing.setAccessible(true);
                setRefreshing.invoke(mSwipeRefreshLayout, true, false);
            } catch (Exception e) {
                // Public API to fallback
                mSwipeRefreshLayout.setRefreshing(true);
            }
    }


    private boolean isCacheExpired() {
        // Seconds from the stored refresh time for the current key up to now; the result is false
        // whenever caching is off.
        long seconds = DateTimeUtil.secondsBetween(AppContext.getRefreshTime(getCacheKey()), DateTimeUtil.currentDateTime());
        return isCacheEnabled() && (seconds > getCacheExpiry());
    }

    final String getCacheKey() {
        // Example: prefix "test" with mPage 2 gives "test_2".
        return new StringBuilder(getCachePrefix()).append("_").append(mPage).toString();
    }


    final void parseResponse(String responseBody) {
        cancelParserTask();
        mParserTask = new ParserTask(responseBody);
        mParserTask.execute();
    }

    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    protected void showList(List<T> data) {
        // A null list is treated as an empty page.
        if (data == null) {
            data = new ArrayList<>();
        }

        if (mErrorLayout != null) {
            mErrorLayout.hide();
        }

        // Page 1 replaces the contents; later pages are appended.
        if (mPage == 1) {
            mAdapter.clearItems();
        }
        // footer status: 0 when nothing is shown, 2 for a short last page, -1 for a full page
        int footerStatus;
        // Example with page size 20: an adapter holding 20 items that receives 7 gets footer 2,
        // one that receives 20 gets -1, and an empty adapter that receives nothing gets 0.
        if ((mAdapter.getDataCount() + data.size()) == 0) {
            footerStatus = 0;
        } else if (data.size() == 0 || data.size() < getPageSize()) {
            footerStatus = 2;
        } else {
            footerStatus = -1;
        }
        mAdapter.setFooterStatus(footerStatus);

        mAdapter.addItems(data);

        // No footer row in getDataCount here (the list version counts one), so empty is 0.
        if (mAdapter.getDataCount() == 0) {
            if (isEmptyViewEnabled()) {
                if (mErrorLayout != null) {
                    // no-data state
                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                // Without an empty view, the footer shows the empty state instead.
                mAdapter.setFooterStatus(0);
            }

        }
    }

    protected void showError(String message) {

        // The full-screen error appears only for page 1 with nothing cached. Otherwise the list is
        // kept and mPage steps back, and footer 5 lets the next load-more retry the same page.
        if (mPage == 1 && !CacheManager.isCacheExist(getActivity(), getCacheKey())) {
            if (mErrorLayout != null) {
                // error state
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } else {
            mPage--;
            if (mErrorLayout != null) {
                mErrorLayout.hide();
            }
            mAdapter.setFooterStatus(5);
        }

        // A null or empty message shows no toast; CacheTask passes null.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showBottomMessage(message);
        }
    }


    /**
     * Runs after every finished load, from cache or from a parse, to stop the spinner and
     * re-enable the pull gesture.
     */
    protected void onLoadFinished() {
        hideRefreshing();

    }

    /**
     * Runs on the ParserTask background thread; any exception it throws makes the page load from
     * cache instead.
     */
    protected abstract ListEntity<T> parseEntity(String responseBody) throws Exception;

    /**
     * Called on the network path of requestPage; results reach the list only if they are delivered
     * to mResponseHandler, as the shown subclass does.
     */
    protected abstract void requestData(int page);

    /**
     * Governs refresh-time stamping and the expiry reload in onResume; writing parsed pages to the
     * cache is switched separately by isSaveCacheEnabled.
     */
    protected abstract boolean isCacheEnabled();

    protected abstract boolean isPullRefreshEnabled();

    protected abstract boolean isLoadMoreEnabled();

    protected abstract boolean isEmptyViewEnabled();

    protected abstract boolean isLoadingViewEnabled();

    protected abstract boolean isSaveCacheEnabled();

    protected abstract String getCachePrefix();

    protected abstract CommonRecyclerListAdapter<T, VH> createAdapter();


    /**
     * Reads the cached entity for one key on a background thread, then on the UI thread shows it
     * or calls showError, and in both cases finishes with onLoadFinished.
     */
    private class CacheTask extends AsyncTask<String, Void, ListEntity<T>> {

        @Override
        protected ListEntity<T> doInBackground(String... params) {
            return loadCache(params);
        }

        @Override
        protected void onPostExecute(ListEntity<T> list) {
            onCacheLoaded(list);
        }

        protected ListEntity<T> loadCache(String... params) {
            // Unchecked cast: the object stored under the key is assumed to be the ListEntity that
            // SaveCacheTask wrote.
            return (ListEntity<T>) CacheManager.readObject(AppContext.getInstance(), params[0]);
        }

        protected void onCacheLoaded(ListEntity<T> originList) {
            if (originList != null) {
                showList(originList.getList());
            } else {
                showError(null); //没有缓存不显示错误信息
            }
            onLoadFinished();
        }
    }

    /**
     * Parses one response in the background; mParseFailed is set there and read in onPostExecute
     * on the UI thread.
     */
    private class ParserTask extends AsyncTask<Void, Void, List<T>> {

        private final String mResponse;
        private boolean mParseFailed;

        private ParserTask(String response) {
            mResponse = response;
        }

        @Override
        protected List<T> doInBackground(Void... params) {
            return parseInBackground(params);
        }

        @Override
        protected void onPostExecute(List<T> list) {
            onParsed(list);
        }

        protected List<T> parseInBackground(Void... params) {
            try {
                final ListEntity<T> entity = parseEntity(mResponse);

                // Only non-empty pages are cached. An empty later page steps mPage back so the
                // next load-more asks for it again; a missing entity fails the parse below.
                if (entity != null && entity.getList() != null && !entity.getList().isEmpty()) {
                    if (isSaveCacheEnabled()) {
                        // AsyncTask.execute must be called on the main thread, so the save is
                        // posted there from the background parse; getCacheKey is evaluated when
                        // the runnable runs.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SaveCacheTask(entity, getCacheKey())
                                        .execute();
                            }
                        });
                    }
                } else if (entity != null && mPage > 1) {
                    mPage--;
                }

                mParseFailed = false;
                return entity.getList();
            } catch (Exception e) {
                mParseFailed = true;
                return null;
            }
        }

        protected void onParsed(List<T> list) {
            if (mParseFailed) {
                // A failed parse falls back to the cached copy of the same page, and CacheTask
                // then calls onLoadFinished.
                loadFromCache(getCacheKey());
            } else {
                showList(list);
                onLoadFinished();
            }
        }
    }

    /**
     * Writes one entity in the background under the key captured at construction; nothing reads
     * its result.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {

        private final Serializable mData;
        private final String mCacheKey;

        @Override
        protected Void doInBackground(Void... params) {
            return saveToCache(params);
        }

        public SaveCacheTask(Serializable data, String cacheKey) {
            mData = data;
            mCacheKey = cacheKey;
        }

        protected Void saveToCache(Void... unused) {
            CacheManager.saveObject(AppContext.getInstance(), mData, mCacheKey);
            return null;
        }
    }

}
