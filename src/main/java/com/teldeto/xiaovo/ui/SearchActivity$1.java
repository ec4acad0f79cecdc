package com.teldeto.xiaovo.ui;

import android.text.TextUtils;
import android.view.View;

/**
 * EditText焦点监听事件
 */
class SearchActivity$1 implements View.OnFocusChangeListener { final SearchActivity activity;
    SearchActivity$1(SearchActivity activity) {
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
