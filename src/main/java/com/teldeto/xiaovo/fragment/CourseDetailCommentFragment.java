/*
 * Shows a course's comments as a paged list under a rating header, and lets the signed-in user
 * delete their own comments. initView sets up the list, the star tap that opens commenting, and
 * load-more paging. initData registers for the comment_success broadcast, creates the adapter and
 * loads page 1. Each load ends in listHandler, which stores page counts and the received page,
 * then calls refreshList to fill the adapter, pick the footer state and update the header.
 * Deletion runs through deleteComment and deleteHandler, which share selectedComment,
 * totalComments and currentPage with the list path.
 */
package com.teldeto.xiaovo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.base.CommonRecyclerListAdapter;
import com.teldeto.xiaovo.base.listener.OnRecycleViewScrollListener;
import com.teldeto.xiaovo.bean.CourseDetailCommentResult;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.ui.CourseDetailActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.CircleImageView;
import com.teldeto.xiaovo.widget.CommentFiveStars;
import com.teldeto.xiaovo.widget.CourseDetailEmptyLayout;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情-》评论
 */
public class CourseDetailCommentFragment extends CommonFragment {
    static final String TAG = CourseDetailCommentFragment.class.getCanonicalName();

    @Bind(R.id.course_detail_comment_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.course_detail_comment_nested_scrollview)
    NestedScrollView nestedScrollView;
    @Bind(R.id.course_detail_comment_empty_layout)
    CourseDetailEmptyLayout emptyLayout;

    @Bind(R.id.rating_bar_comment)
    CommentFiveStars ratingBarComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.tv_rating_num)
    TextView tvRatingNum;
    @Bind(R.id.star_click_view)
    View star_click_view;

    /**
     * Created once in initData and reused, so its items survive repeated initData calls.
     */
    CourseDetailCommentAdapter adapter;
    /**
     * Cast from getActivity in initView; it supplies courseId, currentClass and detail to the rest
     * of the fragment, so the host must be a CourseDetailActivity.
     */
    CourseDetailActivity activity;

    /**
     * Holds only the most recently received page, not everything shown. listHandler replaces it on
     * each successful load, and refreshList hands it to the adapter.
     */
    List<CourseDetailCommentResult.ResultEntity.CommentEntity> comments = new ArrayList<CourseDetailCommentResult.ResultEntity.CommentEntity>();

    /**
     * The comment whose delete request is in flight. It is set by the delete listener and cleared
     * after a successful delete, so that it can be removed from comments.
     */
    CourseDetailCommentResult.ResultEntity.CommentEntity selectedComment;

    /**
     * Reset to 1 when page 1 is requested and overwritten from the server's page field on each
     * successful load, so it reflects the last page received.
     */
    int currentPage = 1;
    /**
     * Parsed from the server's totalPage and compared with currentPage, both for load-more and for
     * the footer state.
     */
    int totalPages;
    /**
     * Parsed from the server's total and decremented after each delete. It drives the header
     * texts, which are blanked when it is 0.
     */
    int totalComments;

    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail_comment;
    }

    /**
     * initData uses the activity field assigned here and the list's adapter slot, so this setup
     * has to be in place before data loads.
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        activity = (CourseDetailActivity) getActivity();

        emptyLayout.setOnLayoutClickListener(this);
        star_click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current class, a tap only shows the loading-failed toast.
                if (activity.currentClass == null) {
                    ToastUtil.showBottomMessage(R.string.loading_failed);
                    return;
                }

                // Only an isSign of exactly "1" opens the comment screen for the current class.
                // Any other value, including null, shows the sign-up hint instead.
                if ("1".equals(activity.currentClass.isSign)) {
                    UIHelper.startCommentChapter(activity, activity.courseId, activity.currentClass.classId, "");
                }else {
                    ToastUtil.showBottomMessage(R.string.course_detail_comment_need_sign);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Example: with currentPage 2 and totalPages 3, this requests page 3. At 3 of 3,
                // the footer is set to status 2 instead.
                if (currentPage < totalPages) {
                    adapter.setFooterStatus(1);   // loading next page
                    loadComments(currentPage + 1);
                } else {
                    adapter.setFooterStatus(2);   // no more pages
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The receiver is registered on the activity and unregistered in onDestroyView, so each
        // initData must be matched by one onDestroyView to keep registrations balanced.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("comment_success");
        activity.registerReceiver(commentSuccessReceiver, intentFilter);

        // The adapter and its delete listener are built only on the first call, while page 1 is
        // reloaded on every call.
        if (adapter == null) {
            adapter = new CourseDetailCommentAdapter();
            adapter.setDeleteListener(new CourseDetailCommentAdapter.OnDeleteItemClickListener() {
                @Override
                public void onItemDelete(CourseDetailCommentResult.ResultEntity.CommentEntity comment) {
                    selectedComment = comment;
                    if (selectedComment != null) {
                        // The delete request is keyed by the course id and the comment's planId,
                        // not by a comment id.
                        deleteComment(activity.courseId, comment.planId);
                    }
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
        loadComments(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.unregisterReceiver(commentSuccessReceiver);
    }

    /**
     * Any comment_success broadcast reloads from page 1, which resets currentPage and shows the
     * loading state.
     */
    private BroadcastReceiver commentSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadComments(1);
        }
    };

    /**
     * Receives clicks from the empty layout, which was given this fragment as its listener in
     * initView. Only the reload button acts, by reloading page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                loadComments(1);
                break;
            default:
                break;
        }
    }

    /**
     * Page 1 resets currentPage and shows the loading view. Later pages leave currentPage
     * unchanged until listHandler stores the server's page number. The page size is fixed at 20,
     * and every page is handled by the shared listHandler.
     */
    final void loadComments(int page) {
        if (page == 1) {
            currentPage = 1;
            showLoading();
        }
        GN100Api.getCourseComments(page, 20, activity.courseId, listHandler);
    }

    /**
     * A list adapter over CommentEntity items that always has a footer row. The two overrides
     * route the base class's untyped holder calls to the typed methods below.
     */
    static class CourseDetailCommentAdapter extends CommonRecyclerListAdapter {
        interface OnDeleteItemClickListener {
            void onItemDelete(CourseDetailCommentResult.ResultEntity.CommentEntity comment);
        }

        OnDeleteItemClickListener deleteListener;

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createCommentViewHolder(parent, viewType);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast argument makes overload resolution pick the ViewHolder version rather than
            // recursing into this method.
            bindItemViewHolder((ViewHolder) holder, position);
        }

        @Override
        protected boolean hasFooter() {
            // The fragment drives the footer through setFooterStatus with 1 for loading, 2 for no
            // more pages, 5 for a load error, and -1 otherwise.
            return true;
        }

        public void setDeleteListener(OnDeleteItemClickListener listener) {
            this.deleteListener = listener;
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_portrait)
            CircleImageView ivPortrait;
            @Bind(R.id.tv_comment_score)
            TextView tvCommentScore;
            @Bind(R.id.iv_delete_comment)
            ImageView ivDeleteComment;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_time)
            TextView tvTime;
            @Bind(R.id.tv_comment)
            TextView tvComment;
            @Bind(R.id.tv_comment_class)
            TextView tvCommentClass;
            @Bind(R.id.tv_comment_plan)
            TextView tvCommentPlan;
            @Bind(R.id.h_line)
            View hLine;
            @Bind(R.id.rl_course_detail_item)
            RelativeLayout rlCourseDetailItem;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public ViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_course_detail_comment, parent, false);
            return new ViewHolder(view);
        }

        public void bindItemViewHolder(ViewHolder holder, int position) {

            // The row at the adapter's last position hides its divider. INVISIBLE keeps the row's
            // height unchanged, and the else branch restores the divider on recycled rows.
            if (position == getItemCount() - 1) {   //最后一项不显示分割线
                holder.hLine.setVisibility(View.INVISIBLE);
            }else {
                holder.hLine.setVisibility(View.VISIBLE);
            }

            final CourseDetailCommentResult.ResultEntity.CommentEntity entity = (CourseDetailCommentResult.ResultEntity.CommentEntity) getItem(position);
            GN100Image.displayImageWithFallbackUri(entity.userImage, holder.ivPortrait);
            holder.tvName.setText(entity.userName);
            holder.tvTime.setText(entity.time);
            holder.tvComment.setText(entity.content);
            // A comment with an empty className hides the class label with GONE, so it takes no
            // space.
            if (entity.className.length() > 0) {        //无所属班级时不显示
                holder.tvCommentClass.setText(entity.className);
                holder.tvCommentClass.setVisibility(View.VISIBLE);
            } else {
                holder.tvCommentClass.setVisibility(View.GONE);
            }

            holder.tvCommentPlan.setText(entity.sectionName);
            // score is parsed as a double and shown with one decimal. For example, "4.25" becomes
            // "4.3分", with the decimal mark taken from the default locale.
            holder.tvCommentScore.setText(String.format("%.1f", Double.valueOf(entity.score)) + "分");

            // userId is parsed as an int and compared with the logged-in uid, so only the user's
            // own comments show the delete icon. Because rows are recycled, the else branch must
            // hide the icon again.
            if (UserManager.getInstance().getUid() == Integer.valueOf(entity.userId)) {
                holder.ivDeleteComment.setVisibility(View.VISIBLE);
                holder.ivDeleteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener, tapping the icon does nothing.
                        if (deleteListener != null) {
                            deleteListener.onItemDelete(entity);
                        }
                    }
                });
            } else {
                holder.ivDeleteComment.setVisibility(View.GONE);
            }
        }
    }

    TextHttpResponseHandler listHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            // isAdded stops the callback from touching views once the fragment has been detached
            // during the request.
            if (isAdded()) {
                // currentPage still holds the last page received. An error while it is 1 shows the
                // error screen, while an error on a later page only marks the footer.
                if (currentPage == 1) {
                    showLoadError();
                }
                adapter.setFooterStatus(5);   // load error
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(TAG, "success:" + responseString);
            if (isAdded()) {
                // showContent runs before parsing, so page 1 always leaves the loading view.
                // refreshList may then switch to the empty view.
                if (currentPage == 1)
                    showContent();
                CourseDetailCommentResult list = StringUtil.parseJson(responseString, CourseDetailCommentResult.class);
                if (list != null && list.OK()) {
                    if (list.result != null && list.result.commentList != null) {
                        CourseDetailCommentResult.ResultEntity resultEntity = list.result;
                        // page, totalPage and total are parsed from the response. The server's
                        // page number becomes currentPage, which refreshList uses to choose
                        // between setItems and addItems.
                        currentPage = Integer.valueOf(resultEntity.page);
                        totalPages = Integer.valueOf(resultEntity.totalPage);
                        totalComments = Integer.valueOf(resultEntity.total);

                        // comments now holds only this page, which refreshList appends when
                        // currentPage is above 1.
                        comments = list.result.commentList;
                    }

                } else {
                    // A response that fails to parse or is not OK empties comments. When
                    // currentPage is 1, this leads to the empty view.
                    comments.clear();
                }
                refreshList();
            }
        }
    };

    final void deleteComment(String courseId, String planId) {
        // The progress dialog is dismissed in both the success and the failure callback.
        DialogUtil.showProgressDialogById(getActivity(), R.string.deleting, true);
        GN100Api.deleteCourseComment(courseId, planId, deleteHandler);
    }

    TextHttpResponseHandler deleteHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            if (isAdded()) {
                DialogUtil.dismissProgressDialog();
                TLog.log(TAG, "success:" + responseString);
                try {
                    // Any exception while parsing or checking the response is caught below and
                    // reported as a failed delete.
                    if (StringUtil.parseJson(responseString, Result.class).OK()) {
                        ToastUtil.showBottomHint(R.string.delete_success);
                        if (selectedComment != null) {
                            comments.indexOf(selectedComment);
                            comments.remove(selectedComment);
                            selectedComment = null;
                        }

                        // After a delete, the adapter is cleared; with one page loaded it is refilled
                        // from the current comments list, otherwise the list is reloaded from page 1.
                        adapter.clearItems();
                        // The guard keeps the header count from going below zero.
                        if (totalComments > 0) {
                            --totalComments;
                        }
                        // Example: after pages 1 and 2 have loaded, currentPage is 2 and comments
                        // holds only page 2, so the list is fetched again from page 1.
                        if (currentPage == 1) {
                            refreshList();
                        } else {
                            loadComments(1);
                        }
                    } else {
                        ToastUtil.showBottomHint(R.string.delete_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showBottomHint(R.string.delete_failed);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            if (isAdded()) {
                DialogUtil.dismissProgressDialog();
                ToastUtil.showBottomHint(R.string.delete_failed);
            }
        }
    };

    final void refreshList() {
        // On page 1, a null or empty comments list shows the empty view instead of the list, but
        // the header is still updated below.
        if (currentPage == 1 && (comments == null || comments.isEmpty())) {
            showEmpty();
        } else {
            // Page 1 replaces the adapter's items, and later pages are appended to them.
            if (currentPage == 1)
                adapter.setItems(comments);
            else
                adapter.addItems(comments);

            // Example: page 3 of 3 sets footer status 2 (no more pages), while page 2 of 3 sets
            // -1.
            if (currentPage == totalPages) {
                adapter.setFooterStatus(2);
            } else {
                adapter.setFooterStatus(-1);
            }
        }

        //更新“评论”header和顶部rating bar
        updateRatingHeader();
    }

    /**
     * Does nothing until the activity holds course detail.
     */
    public void updateRatingHeader() {
        if (activity == null || activity.detail == null) {

        } else {
            try {
                // avgScore is rounded half up to whole stars, so 3.5 gives 4 and 3.49 gives 3. Any
                // exception here, such as an unparsable value, sets five stars.
                BigDecimal bd = new BigDecimal(activity.detail.avgScore);
                bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);

                ratingBarComment.setStarLevel(bd.intValue());
            } catch (Exception e) {
                e.printStackTrace();
                ratingBarComment.setStarLevel(5);
            }

            // With no comments counted, both header texts are blanked rather than showing a zero.
            if (totalComments == 0) {
                tvRatingNum.setText("");
                tvCommentNum.setText("");
            } else {
                tvRatingNum.setText(activity.detail.avgScore + "分");
                tvCommentNum.setText(totalComments + "条评论");
            }
        }
    }

    /**
     * These four state methods check emptyLayout because its field is nulled while the views are
     * unbound.
     */
    private void showLoading() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // Unlike the error and empty states, loading leaves nestedScrollView's visibility
            // unchanged.
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    final void showLoadError() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            nestedScrollView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        if (emptyLayout != null) {
            emptyLayout.setErrorType(EmptyLayout.NODATA);
            nestedScrollView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    final void showContent() {
        if (emptyLayout != null) {
            // Content hides both the empty layout and the scroll container that holds it.
            emptyLayout.dismiss();
            nestedScrollView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
