package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.teldeto.xiaovo.util.UIHelper;

class SearchResultActivity$6 implements AdapterView.OnItemClickListener { final SearchResultActivity activity;
    SearchResultActivity$6(SearchResultActivity activity) {
        this.activity =activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (position == 0) {
            return;
        }
        UIHelper.startCourseDetail(activity,
                activity.courses.get(position - 1).courseId, "");
    }
}
