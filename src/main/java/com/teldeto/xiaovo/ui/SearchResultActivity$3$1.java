package com.teldeto.xiaovo.ui;

import android.view.View;

class SearchResultActivity$3$1 implements View.OnClickListener { final SearchResultActivity$3 handler;
    SearchResultActivity$3$1(SearchResultActivity$3 handler) {
        this.handler =handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.loadCourses();
    }
}
