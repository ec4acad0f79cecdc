/*
 * Shows one teacher's evaluations in a paged RecyclerView, with a header for the average score and
 * the total count. initData stores the context and requests page 1 for teacherId, so setTeacherId
 * has to be called before that. requestEvaluates sends each response to refreshHandler or
 * loadMoreHandler according to isLoadingMore. The refresh path clears the shared evaluates list,
 * rebuilds the header and fills page one, while the load-more path appends a page and advances
 * pageIndex. The EmptyLayout shows the loading, error and no-data states, and a click on it starts
 * a refresh again.
 */
package com.teldeto.xiaovo.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.TeacherEvaluateResult;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 老师评价显示
 */
public class TeacherEvaluateFragment extends CommonFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private TextView scoreView;

    //综合评分。
    private double averageScore;
    /**
     * The adapter is built on this list in setupRecyclerView; the handlers clear and extend this
     * same list and then notify the adapter.
     */
    ArrayList<TeacherEvaluateResult.ResultBean.DataBean> evaluates;
    TeacherRecyclerAdapter adapter;
    EmptyLayout emptyLayout;
    /**
     * Last parsed response, shared by both handlers; addHeaderView and addEvaluatesFromResult read
     * this field, not the argument passed to showRefreshedResult.
     */
    TeacherEvaluateResult result;
    Context context;
    /**
     * Read by every request, including later load-more calls and retries from the empty layout.
     */
    int teacherId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_evaluate;
    }

    /**
     * Stores the score for the next header build and, once a header exists, also updates its text
     * at once; a score of exactly 0 shows the no-score text, while 4.5 shows "综合评价: 4.5 分".
     */
    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
        if (scoreView != null) {
            if (averageScore == 0) {
                scoreView.setText("暂无评分");
            } else {
                scoreView.setText("综合评价: " + averageScore + " 分");
            }
        }
    }

    public void setTeacherId(int id) {
        teacherId = id;
    }

    @Override
    public void initData() {
        super.initData();
        // The handlers use context for their messages, so it is set here before the first
        // request.
        context = getContext();
        requestEvaluates(1, teacherId);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setupRecyclerView(view);
    }

    private void setupRecyclerView(View view) {
        emptyLayout = (EmptyLayout) view.findViewById(R.id.ll_emptyLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        evaluates = new ArrayList<>();
        adapter = new TeacherRecyclerAdapter(R.layout.item_teacher_evaluate, evaluates);
        adapter.openLoadAnimation();
        // pageSize is passed only to the adapter here; requests send just the page index and the
        // teacher id.
        adapter.openLoadMore(pageSize);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // Shows the loading state until the first refresh response replaces it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag sends the retry through refreshHandler, which clears the list
                // and rebuilds the header instead of appending.
                isLoadingMore = false;
                //刷新数据
                requestEvaluates(1, teacherId);
            }
        });
    }

    /**
     * 网络访问
     */
    boolean isLoadingMore = false;
    /**
     * Last page loaded: a refresh resets it to 1 and appendEvaluates increments it, so a load-more
     * asks for pageIndex + 1. For example, after page 2 arrives it is 2 and the next request is
     * for page 3. A failed load-more leaves it unchanged, so a retry asks for the same page.
     */
    int pageIndex = 1;
    int pageSize = 20;

    /**
     * Picks the handler from isLoadingMore at call time; the page argument is sent as given and
     * does not change the pageIndex field.
     */
    public void requestEvaluates(int pageIndex, int teacherId) {
        if (isLoadingMore) {
            GN100Api.commentTeacher(pageIndex, teacherId, loadMoreHandler);
        } else {
            GN100Api.commentTeacher(pageIndex, teacherId, refreshHandler);
        }
    }

    /**
     * Handles load-more responses; every failure path calls loadMoreFail, so the rows already
     * shown stay in place.
     */
    private TextHttpResponseHandler loadMoreHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
            Log.d("debug","网络访问失败!!!:"+statusCode);
            // -1 and 0 are the two status codes with their own messages; any other code gets the
            // generic failure text.
            switch (statusCode) {
                case -1:
                    //请求超时
                    ToastUtil.showErrorToast(context.getString(R.string.tip_request_server_timeout));
                    adapter.loadMoreFail();
                    break;
                case 0:
                    //网络连接失败
                    ToastUtil.showErrorToast(context.getString(R.string.tip_connect_time_exception));
                    adapter.loadMoreFail();
                    break;

                default:
                    //请求失败
                    ToastUtil.showErrorToast(context.getString(R.string.loading_failed));
                    adapter.loadMoreFail();
                    break;

            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            Log.d("debug", "请求加载更多老师评价:" + s);

            try {
                result = new Gson().fromJson(s, TeacherEvaluateResult.class);
                // OK appends the page, but only while the fragment is attached; code 3002 means
                // there is no further data and ends load-more; any other code shows the server's
                // errMsg and marks the load-more as failed.
                if (result.OK()) {
                    //正常数据
                    if (isAdded())
                        appendEvaluates(result);
                } else if (result.code == 3002) {
                    //没有更多数据
                    adapter.loadMoreEnd();
                    ToastUtil.showBottomMessage("没有更多数据");
                } else {
                    //服务器返回错误的描述
                    ToastUtil.showErrorToast(result.errMsg);
                    adapter.loadMoreFail();
                }
            } catch (Exception e) {
                //解析错误
                ToastUtil.showErrorToast(context.getResources().getString(R.string.parser_error));
                emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so a dialog shown through DialogUtil is
            // dismissed either way.
            DialogUtil.dismissDialog();
        }
    };

    /**
     * Handles page-one requests; failures go to the EmptyLayout: a timeout gives LOAD_FAILED,
     * while a connection failure or any other code gives NETWORK_ERROR.
     */
    private TextHttpResponseHandler refreshHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
            Log.d("debug","网络访问失败!!!:"+statusCode);
            switch (statusCode) {
                case -1:
                    //请求超时
                    ToastUtil.showErrorToast(context.getString(R.string.tip_request_server_timeout));
                    emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                    break;
                case 0:
                    //网络连接失败
                    ToastUtil.showErrorToast(context.getString(R.string.tip_connect_time_exception));
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;

                default:
                    //请求失败
                    ToastUtil.showErrorToast(context.getString(R.string.loading_failed));
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;

            }
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            try {
                // State is reset before parsing, so even an error or unparseable response leaves
                // the list empty and paging back at page 1; the adapter is notified only on the OK
                // path.
                evaluates.clear();
                pageIndex = 1;
                isLoadingMore = false;
                result = new Gson().fromJson(s, TeacherEvaluateResult.class);

                if (result.OK()) {
                    //正常数据
                    emptyLayout.setVisibility(View.GONE);
                    // Load-more is opened again here so that paging restarts after a refresh.
                    adapter.openLoadMore(pageSize);
                    if (isAdded())
                        showRefreshedResult(result);

                } else if (result.code == 3002) {
                    //没有更多数据
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    //服务器返回错误的描述
                    ToastUtil.showErrorToast(result.errMsg);
                    emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                }
            } catch (Exception e) {
                ToastUtil.showErrorToast(context.getResources().getString(R.string.parser_error));
                emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            DialogUtil.dismissDialog();
        }
    };

    /**
     * 设置老师评价条目
     */
    public class TeacherRecyclerAdapter extends BaseQuickAdapter<TeacherEvaluateResult.ResultBean.DataBean, BaseViewHolder> {
        public TeacherRecyclerAdapter(int layoutResId, List<TeacherEvaluateResult.ResultBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeacherEvaluateResult.ResultBean.DataBean item) {
            // Binds one evaluation to its row: Glide loads the avatar into iv_icon, and the score
            // gets the 分 suffix, so a score of 5 shows as "5分".
            Glide.with(mContext).load(item.getUserImage()).into((ImageView) helper.getView(R.id.iv_icon));
            helper.setText(R.id.tv_name, item.getUserName());
            helper.setText(R.id.tv_content, item.getContent());
            helper.setText(R.id.tv_time, item.getTime());
            helper.setText(R.id.tv_course_name, item.getCourse());
            helper.setText(R.id.tv_class_name, item.getClassX());
            helper.setText(R.id.tv_class_time, item.getSection());
            helper.setText(R.id.tv_value, item.getScore() + "分");
        }
    }

    /**
     * pageIndex advances whenever the data list is not null, even when it is empty. An empty page
     * and a null list both end load-more, and only the null case shows the no-more-data toast.
     */
    private void appendEvaluates(TeacherEvaluateResult result) {
        if (result.getResult().getData() != null) {
            pageIndex++;
            List<TeacherEvaluateResult.ResultBean.DataBean> data = result.getResult().getData();
            if (data != null && data.size() > 0) {
                //列表追加
                evaluates.addAll(data);
                adapter.notifyDataSetChanged();
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            ToastUtil.showBottomMessage("没有更多数据");
            adapter.loadMoreEnd();
        }
    }

    /**
     * Builds the header before adding the rows and notifies the adapter once for both.
     */
    private void showRefreshedResult(TeacherEvaluateResult result) {
        addHeaderView();
        addEvaluatesFromResult();
        adapter.notifyDataSetChanged();
    }


    private void addEvaluatesFromResult() {
        // Rows are added only when the result exists and its data list is not empty;
        // refreshHandler has already cleared the list, so this fills page one.
        if (result.getResult() != null && result.getResult().getData().size() > 0) {
            evaluates.addAll(result.getResult().getData());
        }
    }

    /**
     * 添加头部视图
     */
    private void addHeaderView() {
        // Old headers are removed first so that repeated refreshes do not stack headers. scoreView
        // then points at the new header's view, which later setAverageScore calls update.
        adapter.removeAllHeaderView();
        if (result.getResult() != null) {
            View header = LinearLayout.inflate(context, R.layout.item_teacher_evaluate_head, null);
            scoreView = (TextView) header.findViewById(R.id.tv_count);
            TextView evaluateView = (TextView) header.findViewById(R.id.tv_evaluate);
            if (averageScore == 0) {
                scoreView.setText("暂无评分");
            } else {
                scoreView.setText("综合评价: " + averageScore + " 分");
            }
            try {
                // total arrives as a string: "0" gives 暂无评价 and "12" gives (12份评价); if it does not
                // parse, the exception is ignored and tv_evaluate keeps the text its layout gives
                // it.
                int total = Integer.parseInt(result.getResult().getTotal());
                if (total == 0) {
                    evaluateView.setText("暂无评价");
                } else {
                    evaluateView.setText("(" + result.getResult().getTotal() + "份评价)");
                }
            } catch (Exception e) {
            }
            adapter.addHeaderView(header);
        }
    }

    /**
     * 加载更多老师评价
     */
    @Override
    public void onLoadMoreRequested() {
        Log.d("debug","老师评价页面加载更多");
        // Setting the flag routes the response to loadMoreHandler; the request asks for the page
        // after the last one loaded.
        isLoadingMore = true;
        requestEvaluates(pageIndex + 1, teacherId);
    }
}
