/*
 * Shows one teacher's course list inside a host TeacherInfoActivity and fills that activity's
 * header, follow state, title, score and empty state from the same response. A first request, or a
 * retry, goes through requestCourses to refreshHandler, which clears the list, binds the teacher
 * info and adds a header view and the first page of courses. Scrolling to the end calls
 * onLoadMoreRequested, which sets loadingMore so that requestCourses routes the next page to
 * loadMoreHandler, and appendCourses then adds the rows. The items list, adapter, pageIndex and
 * result fields are shared by both handlers.
 */
package com.teldeto.xiaovo.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.TeacherClassInfoResult;
import com.teldeto.xiaovo.ui.TeacherInfoActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师课程页面
 */

public class TeacherClassFragment extends CommonFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Built in initRecyclerView over items; both response handlers call it, so it must exist
     * before a response arrives.
     */
    TeacherRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private View headView;
    /**
     * Backing list of the adapter: a type 0 "all courses" title row followed by type 1 rows
     * holding course ListBean objects.
     */
    List<MyMultiItemEntity> items;
    /**
     * Last page whose courses are in the list; a load-more asks for pageIndex + 1, and
     * refreshHandler resets it to 1.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Last parsed response; bindTeacherHeader reads the trial plans from this field, not from its
     * parameter.
     */
    TeacherClassInfoResult result;
    Context context;
    int teacherId;
    private String teacherName;
    TeacherInfoActivity activity;
    /**
     * Chooses the handler in requestCourses; set by onLoadMoreRequested and cleared only when
     * refreshHandler succeeds.
     */
    boolean loadingMore = false;
    EmptyLayout emptyLayout;

    /**
     * Must be called before initData, which requests the first page with this teacherId.
     */
    public void setRequestArgs(int teacherId, String teacherName) {
        this.teacherId = teacherId;
        this.teacherName = teacherName;
    }

    /**
     * Adds one loaded page. A non-null course block counts as a loaded page and bumps pageIndex
     * even when its list is empty. Example: after the first page, pageIndex is 1, the load-more
     * asks for page 2, and success here sets pageIndex to 2, so the next request asks for 3. An
     * empty list or a null course block ends load-more.
     */
    private void appendCourses(TeacherClassInfoResult classInfo) {
        if (classInfo.getResult().getCourse() != null) {
            pageIndex++;
            List<TeacherClassInfoResult.ResultBean.CourseBean.ListBean> list = classInfo.getResult().getCourse().getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    items.add(new MyMultiItemEntity(list.get(i), 1));
                    // Both adapter calls run once per added row, not once per page.
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            ToastUtil.showBottomMessage("没有更多数据");
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teacher_class;
    }


    @Override
    public void initData() {
        super.initData();
        context = getContext();
        // The cast requires the fragment to be hosted by TeacherInfoActivity; emptyLayout, appBar
        // and evaluateFragment are all taken from it.
        activity = (TeacherInfoActivity) getActivity();
        emptyLayout = activity.emptyLayout;
        // Shows the loading state until a handler replaces it; tapping the layout shows loading
        // again and re-requests page 1.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCourses(1, teacherId);
            }
        });

        requestCourses(1, teacherId);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        initRecyclerView();
    }


    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<>();
        adapter = new TeacherRecyclerAdapter(items);
        adapter.openLoadAnimation();
        // Load-more is enabled with pageSize as the page length, and the fragment itself listens
        // for the load-more callback.
        adapter.openLoadMore(pageSize);
        adapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position 0 is the "all courses" title row
                if (position != 0) {
                    Log.d("TeacherClassFragment", "position:" + position);
                    TeacherClassInfoResult.ResultBean.CourseBean.ListBean listBean =
                            (TeacherClassInfoResult.ResultBean.CourseBean.ListBean) items.get(position).data;
                    UIHelper.startCourseDetail(context,
                            listBean.getCourseId() + "", "");
                }
            }
        });
    }


    /**
     * Handles load-more responses; failures call loadMoreFail on the adapter and leave the rows
     * already shown.
     */
    private TextHttpResponseHandler loadMoreHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.d("TeacherClassFragment", "网络访问失败!!!:" + statusCode);
            // Status -1 and 0 only change the message; every branch calls loadMoreFail.
            switch (statusCode) {
                case -1:
                    ToastUtil.showFailure(context.getString(R.string.tip_request_server_timeout));
                    adapter.loadMoreFail();
                    break;
                case 0:
                    ToastUtil.showFailure(context.getString(R.string.tip_connect_time_exception));
                    adapter.loadMoreFail();
                    break;
                default:
                    ToastUtil.showFailure(context.getString(R.string.loading_failed));
                    adapter.loadMoreFail();
                    break;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Log.d("TeacherClassFragment", "请求加载更多老师详情:" + responseString);
            try {
                result = new Gson().fromJson(responseString, TeacherClassInfoResult.class);
                if (result.OK()) {
                    // isAdded guards appendCourses, which touches the adapter, against a response
                    // that arrives after the fragment is detached.
                    if (isAdded()) {
                        appendCourses(result);
                    }
                } else {
                    // Code 3002 is handled as "no more data" and ends load-more instead of
                    // reporting a failure.
                    if (result.code == 3002) {
                        adapter.loadMoreEnd();
                        ToastUtil.showBottomMessage("没有更多数据");
                    } else {
                        ToastUtil.showFailure(result.errMsg);
                        adapter.loadMoreFail();
                    }
                }
            } catch (Exception e) {
                ToastUtil.showFailure(context.getResources().getString(R.string.parser_error));
                emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so any open progress dialog is closed either
            // way.
            DialogUtil.dismissProgressDialog();
        }

    };

    /**
     * The pageIndex argument is passed through; the pageIndex field changes only in appendCourses
     * and refreshHandler.
     */
    public void requestCourses(int pageIndex, int teacherId) {
        if (loadingMore) {
            GN100Api.getTeacherDetail(pageIndex, teacherId, loadMoreHandler);
        } else {
            GN100Api.getTeacherDetail(pageIndex, teacherId, refreshHandler);
        }
    }

    /**
     * Handles the first load and retries; failures are shown through the empty layout instead of
     * the list footer.
     */
    private TextHttpResponseHandler refreshHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Log.d("TeacherClassFragment", "网络访问失败!!!:" + statusCode);
            switch (statusCode) {
                // Status -1 shows LOAD_FAILED, while 0 and all other codes show NETWORK_ERROR,
                // each with its own toast.
                case -1:
                    ToastUtil.showFailure(context.getString(R.string.tip_request_server_timeout));
                    emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                    break;
                case 0:
                    ToastUtil.showFailure(context.getString(R.string.tip_connect_time_exception));
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;
                default:
                    ToastUtil.showFailure(context.getString(R.string.loading_failed));
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    break;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                // The list, page counter, load-more mode and footer are reset before parsing, so a
                // refresh starts from page 1 whether or not the response turns out valid.
                items.clear();
                pageIndex = 1;
                loadingMore = false;
                adapter.openLoadMore(pageSize);
                result = new Gson().fromJson(responseString, TeacherClassInfoResult.class);
                if (result.OK()) {
                    // The empty layout is hidden and the app bar shown before the isAdded check,
                    // so these activity views change even when binding is skipped.
                    emptyLayout.setVisibility(View.GONE);
                    activity.appBar.setVisibility(View.VISIBLE);
                    if (isAdded()) {
                        Log.d("TeacherClassFragment", "老师详情页数据:" + responseString);
                        bindTeacherInfo(result);
                    }
                } else {
                    // Code 3002 hides the empty layout and leaves the list empty.
                    if (result.code == 3002) {
                        ToastUtil.showBottomMessage("没有更多数据");
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showFailure(result.errMsg);
                        emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                    }
                }
            } catch (Exception e) {
                ToastUtil.showFailure(context.getResources().getString(R.string.parser_error));
                emptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            DialogUtil.dismissProgressDialog();
        }
    };

    /**
     * Sends the teacher's picture, student total, course count and total time to the activity,
     * marks the follow button when isFav is non-zero, builds the header, then adds the first page
     * rows and refreshes once.
     */
    final void bindTeacherInfo(TeacherClassInfoResult classInfo) {
        TeacherClassInfoResult.ResultBean.TeacherInfoBean teacherInfo = classInfo.getResult().getInfo();
        activity.showTeacherInfo(teacherInfo.getThumbMed(), "" + teacherInfo.getUserTotal(),
                "" + teacherInfo.getCourseCount(), teacherInfo.getCourseTotalTime());
        activity.setLiked(teacherInfo.getIsFav() != 0);//是否关注
        activity.setTitle(teacherInfo.getName());
        bindTeacherHeader(teacherInfo);
        addFirstPageCourses(classInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * The title row is added only when the first page has at least one course, so a teacher with
     * no courses gets an empty list under the header.
     */
    private void addFirstPageCourses(TeacherClassInfoResult classInfo) {
        if (classInfo.getResult().getCourse() != null
                && classInfo.getResult().getCourse().getList() != null
                && classInfo.getResult().getCourse().getList().size() > 0) {
            List<TeacherClassInfoResult.ResultBean.CourseBean.ListBean> list = classInfo.
                    getResult()
                    .getCourse()
                    .getList();
            items.add(new MyMultiItemEntity("全部课程", 0));
            for (int i = 0; i < list.size(); i++) {
                items.add(new MyMultiItemEntity(list.get(i), 1));
            }
        }
    }

    /**
     * When str is empty, shows hintStr with the part after its last ':' in gray. Example: for "地区:
     * 这个老师没有说" the colon is at index 2, so the gray span runs from index 3, the space, to the end.
     * Otherwise tvStr is shown as given.
     */
    private void setTextOrHint(TextView textView, String str, String hintStr, String tvStr) {
        if (TextUtils.isEmpty(str)) {
            SpannableStringBuilder spanString1 = new SpannableStringBuilder(hintStr);
            spanString1.setSpan(new ForegroundColorSpan(Color.GRAY), hintStr.lastIndexOf(":") + 1,
                    hintStr.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanString1);
        } else {
            textView.setText(tvStr);
        }
    }

    /**
     * Builds the teacher info header and its trial lesson strip, then attaches it to the course
     * adapter.
     */
    private void bindTeacherHeader(TeacherClassInfoResult.ResultBean.TeacherInfoBean teacherInfo) {
        activity.evaluateFragment.setAverageScore(teacherInfo.getScore());
        // Removing old headers first keeps one header when a refresh binds again.
        adapter.removeAllHeaderView();
        headView = LinearLayout.inflate(context, R.layout.layout_teacher_info_head, null);
        TextView ageView = (TextView) headView.findViewById(R.id.iv_teacher_age);
        TextView classView = (TextView) headView.findViewById(R.id.tv_teacher_class);
        TextView schoolView = (TextView) headView.findViewById(R.id.tv_school);
        TextView titleView = (TextView) headView.findViewById(R.id.tv_title);
        TextView addressView = (TextView) headView.findViewById(R.id.tv_address);


        final TextView moreView = (TextView) headView.findViewById(R.id.tv_teacher_more);
        final TextView levelView = (TextView) headView.findViewById(R.id.tv_teacher_level);
        final TextView introView = (TextView) headView.findViewById(R.id.tv_teacher_intro);

        final LinearLayout moreLayout = (LinearLayout) headView.findViewById(R.id.ll_more);
        LinearLayout testLayout = (LinearLayout) headView.findViewById(R.id.ll_test_layout);
        TextView moreUpView = (TextView) headView.findViewById(R.id.tv_teacher_more_up);
        RecyclerView testRecyclerView = (RecyclerView) headView.findViewById(R.id.recycler_view);
        // Each call builds its full label before checking for emptiness, so an empty field only
        // changes which text is shown.
        setTextOrHint(addressView, teacherInfo.getAddress(), "地区: 这个老师没有说", "地区: " + teacherInfo.getAddress());
        setTextOrHint(titleView, teacherInfo.getTitle(), "头衔: 等老师再攒攒看", "头衔: " + teacherInfo.getTitle());
        setTextOrHint(schoolView, teacherInfo.getCollege(), "毕业院校: 老师还在修炼中", "毕业院校: " + teacherInfo.getCollege());
        setTextOrHint(ageView, teacherInfo.getYears(), "教龄: 老师还能再教500年", "教龄: " + teacherInfo.getYears() + "年");
        setTextOrHint(classView, teacherInfo.getSubject(), "科目: 这个老师没有说", "科目: " + teacherInfo.getSubject());
        setTextOrHint(levelView, teacherInfo.getTaughtGrade(), "教学阶段: 这个老师没有说", "教学阶段: " + teacherInfo.getTaughtGrade());
        setTextOrHint(introView, teacherInfo.getDesc(), "简介: 不知道为什么老师没有写", "简介: " + teacherInfo.getDesc());
        // "More" hides itself and toggles the extra details; "less" below brings "more" back and
        // hides them again.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                moreLayout.setVisibility(moreLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        moreUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreView.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        testRecyclerView.setLayoutManager(linearLayoutManager);
        // The trial strip is shown only when the response has at least one plan; otherwise the
        // whole test layout is hidden.
        if (result.getResult().getPlan() != null && result.getResult().getPlan().size() > 0) {
            testLayout.setVisibility(View.VISIBLE);
            // This local adapter shadows the field only inside this block; the addHeaderView call
            // below uses the course list adapter.
            TeacherTestLookAdapter adapter = new TeacherTestLookAdapter(R.layout
                    .imte_teacher_info_test_look, result.getResult().getPlan());
            testRecyclerView.setAdapter(adapter);
        } else {
            testLayout.setVisibility(View.GONE);
        }
        testRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.d("TeacherClassFragment", "试听position:" + position);
                // The plan is read from the result field by position, matching the list given to
                // TeacherTestLookAdapter.
                TeacherClassInfoResult.ResultBean.PlanBean planBean = result.getResult().getPlan().get(position);
                UIHelper.startPlayVideo(context, planBean.getPlanId() + "", planBean.getSectionName());
            }
        });
        adapter.addHeaderView(headView);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.d("TeacherClassFragment", "老师课程详情加载更多");
        // Switches requestCourses to loadMoreHandler before asking for the page after pageIndex.
        loadingMore = true;
        requestCourses(pageIndex + 1, teacherId);
    }

    /**
     * View type 0 uses the title layout and type 1 the course layout, matching the itemType values
     * stored in MyMultiItemEntity.
     */
    public class TeacherRecyclerAdapter extends BaseMultiItemQuickAdapter<MyMultiItemEntity, BaseViewHolder> {
        public TeacherRecyclerAdapter(List<MyMultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_teacher_info_01);
            addItemType(1, R.layout.item_teacher_info_class);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyMultiItemEntity itemEntity) {
            switch (helper.getItemViewType()) {
                case 0:
                    helper.setText(R.id.tv_title, "全部课程");
                    break;
                case 1:
                    TeacherClassInfoResult.ResultBean.CourseBean.ListBean listBean = (TeacherClassInfoResult
                            .ResultBean.CourseBean.ListBean) itemEntity.data;
                    Glide.with(TeacherClassFragment.this.getContext())
                            .load(listBean.getThumbMed())
                            .placeholder(R.drawable.default_special_icon)
                            .into((ImageView) helper.getView(R.id.iv_img_icon));
                    helper.setText(R.id.tv_title, listBean.getTitle());
                    helper.setText(R.id.tv_student_number, listBean.getUserTotal() + "人学过");
                    // A price of zero or below is shown as "免费" in green with the currency symbol
                    // hidden; a positive price is shown in orange.
                    if (listBean.getPrice() <= 0f) {
                        helper.setVisible(R.id.tv_money_symbol, false);
                        helper.setTextColor(R.id.tv_buy_class_number, Color.parseColor("#1ab750"));
                        helper.setText(R.id.tv_buy_class_number, "免费");
                    } else {
                        helper.setVisible(R.id.tv_money_symbol, true);
                        helper.setTextColor(R.id.tv_buy_class_number, Color.parseColor("#ff9901"));
                        helper.setText(R.id.tv_buy_class_number, listBean.getPrice() + "");
                    }
                    // Only course types 1, 2 and 3 set the label; any other value sets nothing, so
                    // a reused view keeps the label and color it last had.
                    switch (listBean.getCourseType()) {
                        case 1:
                            helper.setBackgroundColor(R.id.tv_class_state, Color.parseColor("#FF9901"));
                            helper.setText(R.id.tv_class_state, "直播课");
                            break;
                        case 2:
                            helper.setBackgroundColor(R.id.tv_class_state, Color.parseColor("#FF9901"));
                            helper.setText(R.id.tv_class_state, "录播课");
                            break;
                        case 3:
                            helper.setBackgroundColor(R.id.tv_class_state, Color.parseColor("#FF9901"));
                            helper.setText(R.id.tv_class_state, "线下课");
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Pairs a row's data with its view type: a String title for type 0, a course ListBean for type
     * 1.
     */
    public class MyMultiItemEntity implements MultiItemEntity {
        public Object data;
        public int itemType;

        public MyMultiItemEntity(Object data, int itemType) {
            this.data = data;
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Binds each trial plan's thumbnail, section name and section description for the horizontal
     * strip in the header.
     */
    public class TeacherTestLookAdapter extends BaseQuickAdapter<TeacherClassInfoResult.ResultBean
            .PlanBean, BaseViewHolder> {

        public TeacherTestLookAdapter(int layoutResId, List<TeacherClassInfoResult.ResultBean
                .PlanBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeacherClassInfoResult.ResultBean.PlanBean
                item) {
            Glide.with(mContext)
                    .load(item.getThumbMed())
                    .placeholder(R.drawable.default_special_icon)
                    .into((ImageView) helper.getView(R.id.iv_course_picture));
            helper.setText(R.id.tv_section_name, item.getSectionName());
            // The section description is shown in the view with the course name id.
            helper.setText(R.id.tv_course_name, item.getSectionDesc());

        }
    }
}
