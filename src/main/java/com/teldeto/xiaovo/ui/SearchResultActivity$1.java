package com.teldeto.xiaovo.ui;

import android.text.TextUtils;
import android.view.View;

class SearchResultActivity$1 implements View.OnFocusChangeListener { final SearchResultActivity activity;
    SearchResultActivity$1(SearchResultActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.searchClean != null) {
            activity.searchClean
                    .setVisibility(hasFocus
                            && !TextUtils.isEmpty(activity.etSearch.getText()
                            .toString()) ? View.VISIBLE
                            : View.INVISIBLE);
        }
    }
}
