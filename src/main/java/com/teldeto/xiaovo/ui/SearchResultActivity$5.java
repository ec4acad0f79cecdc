package com.teldeto.xiaovo.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.teldeto.xiaovo.bean.SearchResult;

class SearchResultActivity$5 implements PullToRefreshBase.OnRefreshListener2<ListView> { final SearchResultActivity activity; final SearchResult result;
    SearchResultActivity$5(SearchResultActivity activity, SearchResult result) {
        this.activity =activity;
        this.result =result;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {

        activity.isRefreshing = true;
        activity.page = 1;
        activity.loadCourses();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        activity.page = this.result.result.page + 1;
        activity.isRefreshing = true;
        activity.loadCourses();
    }
}
