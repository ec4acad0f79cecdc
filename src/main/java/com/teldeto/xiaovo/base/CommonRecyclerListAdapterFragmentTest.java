/*
 * Shows a paged list of course comments in a swipe-to-refresh recycler view, and switches an
 * EmptyLayout between loading, no-data and hidden states. Pulling down, or tapping the empty
 * layout, calls onRefresh, which asks for page 1. Reaching the list end calls requestComments(page
 * + 1) when the adapter footer status allows it. Both paths share one response handler, which
 * parses the JSON and updates page, totalPage and comments. updateCommentList then replaces or
 * appends rows depending on whether the refresh spinner is showing.
 */
package com.teldeto.xiaovo.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.listener.OnRecycleViewScrollListener;
import com.teldeto.xiaovo.bean.CourseDetailCommentResult;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommonRecyclerListAdapterFragmentTest extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    static final String TAG = CommonRecyclerListAdapterFragmentTest.class.getCanonicalName();
    /**
     * Page number taken from the last response; onRefresh resets it to 1 and load-more asks for
     * the next one.
     */
    int page = 0;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.error_layout)
    protected EmptyLayout emptyLayout;
    /**
     * Survives view recreation: when initView finds an adapter already here, it reattaches it and
     * makes no request.
     */
    protected CommonRecyclerListAdapter adapter;
    int totalPage;
    /**
     * Holds only the latest page's comments, not the whole list; onFailure reads it to choose
     * between no-data and a footer retry.
     */
    List<CourseDetailCommentResult.ResultEntity.CommentEntity> comments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_recycler_listview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is kept only if getLayoutId returns 0 or inflation throws.
        View layoutView = super.onCreateView(inflater, container, savedInstanceState);
        try {
            int layout = getLayoutId();
            if (layout != 0) {
                layoutView = inflater.inflate(layout, container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Binding must precede initView, which uses the bound views at once.
        ButterKnife.bind(this, layoutView);
        initView(layoutView);
        initData();
        return layoutView;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                TLog.logDebug(TAG, "loadMore");
                // No load-more until the first page has filled the adapter.
                if (adapter == null || adapter.getItemCount() == 0) return;
                // Footer status is set to 1 before the request, and 1 is not an accepted status,
                // so further scroll events can't send a second request while one is pending.
                if (!mSwipeRefreshLayout.isRefreshing() && (adapter.getFooterStatus() == -1
                        || adapter.getFooterStatus() == 2
                        || adapter.getFooterStatus() == 5)) {
                    adapter.setFooterStatus(1);
                    requestComments(page + 1);
                }
            }
        });

        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetError();
                onRefresh();
            }
        });
        // A reattached adapter still holds its rows, so the empty layout is hidden instead of
        // reloading.
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
            hideEmptyLayout();
        } else {
            adapter = new MyAdatper();
            mRecyclerView.setAdapter(adapter);
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Example: after pages 1 to 3 are loaded, a pull sets page to 1, and the spinner makes
        // updateCommentList replace the rows instead of appending.
        page = 1;
        startRefreshing();
        requestComments(page);
    }


    /**
     * Serves both refresh and load-more requests and tells them apart only by whether the spinner
     * is showing.
     */
    private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            TLog.logDebug(TAG, s);
            // Drops the response once the fragment is detached or its views are unbound, since the
            // views it touches may be gone.
            if (!CommonRecyclerListAdapterFragmentTest.this.isAdded() || mSwipeRefreshLayout == null) return;
            hideEmptyLayout();
            CourseDetailCommentResult result = StringUtil.fromJson(s, CourseDetailCommentResult.class);
            if (result != null && result.OK()) {
                if (result.result != null && result.result.commentList != null) {
                    CourseDetailCommentResult.ResultEntity resultEntity = result.result;
                    // Page comes from the server, so the next load-more asks for the page after
                    // the one actually returned.
                    page = Integer.valueOf(resultEntity.page);
                    totalPage = Integer.valueOf(resultEntity.totalPage);
                    comments = result.result.commentList;
                }
            } else if (mSwipeRefreshLayout.isRefreshing()) {
                onFailure(i, headers, s, null);
                return;
            } else {
                // A failed or unparsable load-more result clears the list, so updateCommentList
                // adds nothing.
                comments.clear();
            }
            updateCommentList();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            // With no comments, the no-data state shows. Otherwise the rows stay, and footer
            // status 5 lets the next scroll retry, since onLoadMore accepts 5.
            if (comments == null || comments.isEmpty()) {
                showNoData();
            } else {
                hideEmptyLayout();
                adapter.setFooterStatus(5);
            }
        }
    };

    final void requestComments(int page) {
        // Requests 30 comments per page for one fixed course id.
        GN100Api.getCourseComments(page, 30, "2970", responseHandler);
    }

    final void updateCommentList() {
        // The spinner marks a refresh. It must be read before setRefreshing(false), or a refreshed
        // page would be appended instead of replacing the rows.
        if (mSwipeRefreshLayout.isRefreshing()) {
            adapter.setItems(comments);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            adapter.addItems(comments);
        }
        // Example: with totalPage 3, loading page 3 sets status 2, while pages 1 and 2 set -1.
        if (page == totalPage) {
            adapter.setFooterStatus(2);
        } else {
            adapter.setFooterStatus(-1);
        }
    }


    /**
     * Called before the request so that onSuccess and updateCommentList see isRefreshing() as
     * true.
     */
    private void startRefreshing() {
        if (null == mSwipeRefreshLayout) {
            return;
        }

        // Shows the spinner through the private setRefreshing(refreshing, notify) without notifying the listener
        try {
            Field field = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            field.setAccessible(true);

            android.view.View mCircleView = (View) field.get(mSwipeRefreshLayout);
            mCircleView.setVisibility(View.VISIBLE);

            Method method = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing", Boolean.TYPE, Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(mSwipeRefreshLayout, true, false);

        } catch (Exception e) {
            // If the private field or method can't be found or called, the public setter starts
            // the spinner instead.
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Puts the empty layout into its NETWORK_LOADING state before a retry from that layout.
     */
    final void showNetError() {
        if (emptyLayout != null) emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    /**
     * Puts the empty layout into its NETWORK_ERROR state, used by onFailure when nothing is
     * loaded.
     */
    final void showNoData() {
        if (emptyLayout != null) emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    final void hideEmptyLayout() {
        if (emptyLayout != null) emptyLayout.dismiss();
    }

    /**
     * Holder for the platform simple_list_item_1 row; its constructor binds text1.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(android.R.id.text1)
        TextView text1;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Renders placeholder rows labelled only by position, not comment content. hasFooter returning
     * true supplies the footer whose status controls load-more.
     */
    static class MyAdatper extends CommonRecyclerListAdapter {


        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ViewHolder(v);
        }

        public void bindItem(ViewHolder holder, int position) {
            // Example: position 4 shows "item 4".
            holder.text1.setText("item " + position);
        }

        @Override
        protected boolean hasFooter() {
            return true;
        }
    }
}
