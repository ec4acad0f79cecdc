package com.teldeto.xiaovo.ui;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.bean.IndividualityAddressResult;

import org.apache.http.Header;

class IndividualityActivity$2 extends TextHttpResponseHandler {
    final IndividualityActivity activity;

    IndividualityActivity$2(IndividualityActivity activity, String charset) {
        super(charset);
        this.activity = activity;
    }

    /**
     * On failure, cached data is shown if the activity is still open. Error type 1 appears only
     * when there is no cache.
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        if (!activity.isFinishing()) {
            if (!activity.loadAddressFromCache())
                activity.emptyLayout.setErrorType(1);
            else
                activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        try {
            if (!activity.isFinishing()) {
                Log.d("kpt", "地址数据:" + s);
                Gson gson = new Gson();
                IndividualityAddressResult result = gson.fromJson(s, IndividualityAddressResult.class);
                // Only a parsed result with code 0 is cached and shown. Any other reply falls back
                // to the cached copy.
                if (result != null && result.code == 0) {
                    AppContext.putStringPref("INDIVIDUAYLITY_ADDRESS_CACHE", s);
                    activity.showAddressResult(result);
                    activity.emptyLayout.setVisibility(View.GONE);
                } else {
                    if (!activity.loadAddressFromCache())
                        activity.emptyLayout.setErrorType(1);
                    else
                        activity.emptyLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            if (!activity.loadAddressFromCache()) {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setErrorType(1);
            } else {
                activity.emptyLayout.setVisibility(View.GONE);
            }
        }
    }
}
