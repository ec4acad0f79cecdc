/*
 * Shows a pull-to-refresh list that loads comment pages from GN100Api through one shared text
 * response handler. A refresh resets page to 1 and reloads, while scrolling to the end requests
 * page + 1; both land in onSuccess, which parses the JSON, updates page, totalPage and comments,
 * then calls updateList to set or append adapter items and set the adapter status. That status
 * (-1, 1, 2, 5) gates load-more, and the EmptyLayout shows the loading, error or empty state.
 * ButterKnife binds the views in onCreateView and unbinds them in onDestroyView, while the adapter
 * field survives, so a recreated view reuses it.
 */
package com.teldeto.xiaovo.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.listener.OnListViewScrollListener;
import com.teldeto.xiaovo.bean.CourseDetailCommentResult;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommonListAdapterFragmentTest extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.listview)
    ListView mListView;
    static final String TAG = CommonListAdapterFragmentTest.class
            .getCanonicalName();
    @Bind(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.error_layout)
    protected EmptyLayout emptyLayout;
    protected CommonListAdapter<CourseDetailCommentResult.ResultEntity.CommentEntity> adapter;
    /**
     * Filled from the empty layout's error state in onDestroyView; stays -1 until the view is
     * first destroyed.
     */
    protected int errorState = -1;

    /**
     * Page of the last response: starts at 1, is reset to 1 by onRefresh, and is then overwritten
     * with the page number the server returns.
     */
    int page = 1;
    int totalPage;
    /**
     * Holds only the most recent page of comments, not the whole list; each successful response
     * replaces the reference, and updateList decides whether to set or append it.
     */
    List<CourseDetailCommentResult.ResultEntity.CommentEntity> comments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When getLayoutId is nonzero, the view from super is discarded and this fragment's own
        // layout is inflated in its place.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding must come before initView, which dereferences the bound list, refresh and empty
        // layouts.
        ButterKnife.bind(this, view);
        initView(view);
        initData();

        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_blue);

        // Tapping any row starts a full refresh from page 1.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                onRefresh();

            }
        });
        mListView.setOnScrollListener(new OnListViewScrollListener() {

            @Override
            public boolean hasFooter() {
                return false;
            }

            @Override
            public View getFooterView() {
                return adapter.getFooterView();
            }

            @Override
            public void onLoadMore() {

                // load the next page only when the adapter is idle, finished or failed (-1, 2, 5)
                if (adapter != null
                        && adapter.getCount() != 0
                        && !mSwipeRefreshLayout.isRefreshing()
                        && (adapter.getStatus() == -1
                        || adapter.getStatus() == 2 || adapter
                        .getStatus() == 5)) {

                    // Marking the adapter busy (1) before the request makes further scroll
                    // callbacks fail the status check until the response sets a new status.
                    adapter.setStatus(1);

                    loadPage(page + 1);
                }

            }
        });
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showLoading();
                onRefresh();
            }
        });
        // The adapter field outlives the view, so a recreated view gets the existing items back
        // without a reload; only the first creation builds the adapter and fetches page 1.
        if (adapter != null) {
            mListView.setAdapter(adapter);
            hideEmptyLayout();
        } else {
            adapter = new MyAdatper();
            mListView.setAdapter(adapter);
            onRefresh();
        }

    }

    @Override
    public void onRefresh() {
        page = 1;
        showRefreshing();
        loadPage(page);
    }

    /**
     * Refresh and load-more both go through here and share responseHandler, so every response
     * takes the same path; each request asks for 30 items.
     */
    final void loadPage(int nextPage) {
        GN100Api.getCourseComments(nextPage, 30, "2970", responseHandler);
    }

    private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler(
            "UTF-8") {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            TLog.log(TAG, responseString);
            // Drops responses that arrive after the fragment is detached or its views are unbound,
            // when the views are gone.
            if (isAdded() && mSwipeRefreshLayout != null) {
                hideEmptyLayout();
                CourseDetailCommentResult result = StringUtil.jsonToObject(
                        responseString, CourseDetailCommentResult.class);
                if (result.OK()) {
                    if (result.result != null && result.result.commentList != null) {
                        CourseDetailCommentResult.ResultEntity model = result.result;
                        // Integer.valueOf throws NumberFormatException if these fields are not
                        // numeric. Example: page "2" with totalPage "5" leaves page at 2, so the
                        // next load-more requests page 3.
                        page = Integer.valueOf(model.page);
                        totalPage = Integer.valueOf(model.totalPage);
                        comments = result.result.commentList;
                    }
                } else if (!mSwipeRefreshLayout.isRefreshing()) {
                    // A non-OK load-more keeps the list, as a failed one does.
                    onFailure(statusCode, headers, responseString, null);
                    return;
                } else {
                    // A non-OK refresh clears the list, so updateList shows the no-network state.
                    comments.clear();
                }
                updateList();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // Also reached from onSuccess, with a null throwable, when a load-more response is not
            // OK.
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            // With nothing loaded, the error state covers the list; otherwise the list stays and
            // status 5 lets the next scroll to the end retry.
            if (comments == null || comments.isEmpty()) {
                showNoData();
            } else {
                hideEmptyLayout();
                adapter.setStatus(5);
            }
        }
    };

    /**
     * Example: page 1 with no comments stops the spinner and shows the NODATA state. Page 1 with
     * comments, or any response while refreshing, replaces the items, and a later page appends.
     * Afterwards page 3 of totalPage 3 sets status 2, and page 2 of 3 sets -1.
     */
    final void updateList() {
        if (page == 1 && (comments == null || comments.isEmpty())) {
            mSwipeRefreshLayout.setRefreshing(false);
            showNoNetwork();
        } else {
            if (page == 1 || mSwipeRefreshLayout.isRefreshing()) {
                adapter.setItems(comments);
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                adapter.appendItems(comments);
            }
            if (page == totalPage) {
                adapter.setStatus(2);
            } else {
                adapter.setStatus(-1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Must be read before unbind, which nulls emptyLayout.
        errorState = emptyLayout.getErrorState();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    /**
     * Enables the footer; each row shows only its position as "item N", not comment data.
     */
    static class MyAdatper extends CommonListAdapter<CourseDetailCommentResult.ResultEntity.CommentEntity> {

        @Override
        protected boolean isFooterEnabled() {
            return true;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            CommonListAdapterFragmentTest.ViewHolder holders;
            // Reuses a recycled row only when its tag is a ViewHolder; otherwise it inflates a
            // fresh simple_list_item_1 row and stores the new holder in the tag.
            if (convertView != null
                    && convertView.getTag() != null
                    && convertView.getTag() instanceof CommonListAdapterFragmentTest.ViewHolder) {
                holders = (CommonListAdapterFragmentTest.ViewHolder) convertView
                        .getTag();
            } else {
                convertView = View.inflate(parent.getContext(),
                        android.R.layout.simple_list_item_1, null);
                holders = new ViewHolder(convertView);
                convertView.setTag(holders);
            }

            holders.text1.setText("item " + position);
            return convertView;
        }
    }

    private void showRefreshing() {
        if (mSwipeRefreshLayout != null) {
            // show the refresh indicator without the pull animation
            try {
                // Makes SwipeRefreshLayout's private circle view visible and calls its private
                // two-argument setRefreshing with (true, false); if the field or method is missing
                // or inaccessible, the catch falls back to the public setRefreshing(true).
                Field mCircleView = SwipeRefreshLayout.class
                        .getDeclaredField("mCircleView");
                mCircleView.setAccessible(true);
                ((View) mCircleView.get(mSwipeRefreshLayout))
                        .setVisibility(View.VISIBLE);

                Method setRefreshing = SwipeRefreshLayout.class
                        .getDeclaredMethod("setRefreshing",
                                new Class[]{boolean.class, boolean.class});
                setRefreshing.setAccessible(true);
                setRefreshing
                        .invoke(mSwipeRefreshLayout, new Object[]{true, false});

            } catch (Exception e) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Like the other empty-layout helpers below, this skips the call when emptyLayout is null, as
     * it is after unbind.
     */
    final void showLoading() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    final void showNoData() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void showNoNetwork() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    final void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.dismiss();
        }
    }

    /**
     * ButterKnife fills text1 from the row view passed in.
     */
    static class ViewHolder {
        @Bind(android.R.id.text1)
        TextView text1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
