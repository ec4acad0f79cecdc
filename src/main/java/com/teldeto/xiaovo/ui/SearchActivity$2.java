package com.teldeto.xiaovo.ui;

import android.text.TextUtils;
import android.view.View;

import com.teldeto.xiaovo.util.SimpleTextWatcher;

class SearchActivity$2 extends SimpleTextWatcher { final SearchActivity activity;
    SearchActivity$2(SearchActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        activity.searchClean
                .setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                        : View.VISIBLE);
    }
}
