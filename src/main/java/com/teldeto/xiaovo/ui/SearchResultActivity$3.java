package com.teldeto.xiaovo.ui;

import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;

import org.apache.http.Header;

class SearchResultActivity$3 extends TextHttpResponseHandler {
    final SearchResultActivity activity;
    SearchResultActivity$3(SearchResultActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        activity.lvCourse.onRefreshComplete();
        if (activity.isRefreshing) {
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setErrorType(1);
            activity.emptyLayout
                    .setOnLayoutClickListener(new SearchResultActivity$3$1(this));
        }

        activity.isRefreshing = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          String responseString) {
        activity.emptyLayout.setVisibility(View.GONE);
        activity.isRefreshing = false;

        activity.lvCourse.onRefreshComplete();

        try {
            activity.showResult(responseString);
        } catch (Exception e) {
            if (activity.courses.size() == 0) {
                activity.emptyLayout.setNoDataImag(R.drawable.search_no_data);
                activity.emptyLayout.setNoDataContent(activity.getString(R.string.search_no_data));
                activity.emptyLayout
                        .setErrorType(3);
            } else {
                activity.emptyLayout.setErrorType(7);
            }

        }
    }
}
