/*
 * Sample CommonListFragment that loads course comments page by page and shows each row as "item
 * N". requestData asks for the current page of a fixed course through httpHandler. parseList turns
 * the JSON reply into a ListEntity the base class fills into MyAdatper. Cache saving is on while
 * refresh-time tracking is off, so onResume never triggers a refresh.
 */
package com.teldeto.xiaovo.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.CourseDetailCommentResult;
import com.teldeto.xiaovo.bean.ListEntity;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class CommonListFragmentTest extends CommonListFragment<CourseDetailCommentResult.ResultEntity.CommentEntity> {

    private static final String logTag = CommonListFragmentTest.class.getCanonicalName();

    private MyAdatper myAdapter;

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    protected boolean isShowLoadingFirst() {
        return false;
    }

    @Override
    protected boolean shouldSaveCache() {
        return true;
    }

    @Override
    protected String getCacheKeyPrefix() {
        // With the base class's "_" separator the keys become "test__0", "test__0_header",
        // "test__1" and so on.
        return "test_";
    }

    @Override
    protected CommonListAdapter<CourseDetailCommentResult.ResultEntity.CommentEntity> createAdapter() {
        // for test
        myAdapter = new MyAdatper();
        return myAdapter;
    }

    @Override
    protected void requestData() {
        // Requests 30 items per page while getPageSize stays 20, so fillData treats any reply of
        // 20 or more items as a full page.
        GN100Api.getCourseComments(page, 30, "2970", httpHandler);
    }

    @Override
    protected ListEntity<CourseDetailCommentResult.ResultEntity.CommentEntity> parseList(String responseString) throws Exception {
        TLog.log(logTag, responseString);

        CourseDetailCommentResult result = StringUtil.fromJson(responseString, CourseDetailCommentResult.class);
        List<CourseDetailCommentResult.ResultEntity.CommentEntity> list = new ArrayList<>();

        // A non-OK result or absent comment list becomes an empty list rather than an exception.
        // fillData then shows the empty state instead of the cache fallback.
        if (result.OK()) {
            if (result.result != null && result.result.commentList != null) {
                list = result.result.commentList;
            }
        } else {
            list.clear();
        }

        CourseDetailCommentResult.CourseDetailCommentListEntity entity = new CourseDetailCommentResult.CourseDetailCommentListEntity();
        entity.setList(list);
        return entity;
    }

    static class ViewHolder {
        @Bind(android.R.id.text1) TextView text1;
        ViewHolder(View view) {ButterKnife.bind(this, view);}
    }

    static class MyAdatper extends CommonListAdapter<CourseDetailCommentResult.ResultEntity.CommentEntity> {

        @Override
        protected boolean isFooterEnabled() {
            return true;
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // A new row is inflated when there is no recycled view or its tag is not a ViewHolder;
            // otherwise the stored holder is reused.
            if (convertView == null ||
                    (convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder))) {
                convertView = View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Shows only the position, not the comment content.
            holder.text1.setText("item " + position);
            return convertView;
        }
    }
}
