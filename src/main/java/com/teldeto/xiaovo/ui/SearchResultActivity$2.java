package com.teldeto.xiaovo.ui;

import android.text.TextUtils;
import android.view.View;

import com.teldeto.xiaovo.util.SimpleTextWatcher;

class SearchResultActivity$2 extends SimpleTextWatcher { final SearchResultActivity activity;
    SearchResultActivity$2(SearchResultActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        super.onTextChanged(s, start, before, count);
        activity.searchClean
                .setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                        : View.VISIBLE);
    }
}
