/*
 * Minimal concrete list fragment that loads course comments page by page and shows each row as
 * plain text. requestData asks for the given page with a page size of 40 and a fixed id string,
 * and sends the reply to mResponseHandler. parseEntity turns the JSON reply into a ListEntity, and
 * MyAdatper draws each row in a one-line system layout. Refresh-time caching is off, yet non-empty
 * parsed pages are still saved to the cache. Pull-to-refresh and load-more are on; the empty view
 * and the loading view are off.
 */
package com.teldeto.xiaovo.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.CourseDetailCommentResult;
import com.teldeto.xiaovo.bean.ListEntity;
import com.teldeto.xiaovo.util.StringUtil;

import java.util.ArrayList;

public class CommonRecyclerListFragmentTest extends CommonRecyclerListFragment<CourseDetailCommentResult.ResultEntity.CommentEntity, CommonRecyclerListFragmentTest.ViewHolder> {

    private static final String TAG = CommonRecyclerListFragmentTest.class.getCanonicalName();


    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadingViewEnabled() {
        return false;
    }

    @Override
    protected boolean isSaveCacheEnabled() {
        return true;
    }

    @Override
    protected String getCachePrefix() {
        return "test";
    }

    @Override
    protected CommonRecyclerListAdapter<CourseDetailCommentResult.ResultEntity.CommentEntity, ViewHolder> createAdapter() {
        return new MyAdatper();
    }

    @Override
    protected void requestData(int page) {
        // The page size here is 40 while getPageSize keeps its default of 20, so showList only
        // marks a page as last when it holds fewer than 20 items.
        GN100Api.getCourseComments(page, 40, "2970", mResponseHandler);

    }

    @Override
    protected ListEntity<CourseDetailCommentResult.ResultEntity.CommentEntity> parseEntity(String responseBody) throws Exception {

        CourseDetailCommentResult.CourseDetailCommentListEntity courseDetailCommentListEntity = new CourseDetailCommentResult.CourseDetailCommentListEntity();
        ArrayList<CourseDetailCommentResult.ResultEntity.CommentEntity> courseDetailCommentEntityList = new ArrayList<>();
        CourseDetailCommentResult result = StringUtil.fromJson(responseBody, CourseDetailCommentResult.class);
        // A reply that cannot be read, is not OK, or has no comment list yields an empty list
        // rather than null, so the parse still succeeds and the page shows as empty.
        if (result != null && result.OK() && result.result != null && result.result.commentList != null) {
            CourseDetailCommentResult.ResultEntity resultEntity = result.result;
            // The page numbers in the reply overwrite mPage, so the cache key and the next
            // load-more follow the server's page. A non-numeric value throws, and the page is then
            // loaded from cache.
            mPage = Integer.valueOf(resultEntity.page);
            mTotalPage = Integer.valueOf(resultEntity.totalPage);


            courseDetailCommentEntityList.addAll(result.result.commentList);
        }
        courseDetailCommentListEntity.setList(courseDetailCommentEntityList);
        return courseDetailCommentListEntity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(android.R.id.text1)
        TextView text1;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Raw adapter type, so bindItemViewHolder casts each holder to ViewHolder before binding it.
     */
    static class MyAdatper extends CommonRecyclerListAdapter {

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindItem((ViewHolder) holder, position);
        }

        @Override
        protected boolean hasFooter() {
            // Keeps the footer row in which the base fragment shows its load-more statuses.
            return true;
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);

            return new ViewHolder(view);
        }

        public void bindItem(ViewHolder holder, int position) {
            // Shows only the position, for example "item 3", and no comment data.
            holder.text1.setText("item " + position);
        }


    }
}
