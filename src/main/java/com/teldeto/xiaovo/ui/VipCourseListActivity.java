/*
 * Shows the courses included in one membership plan as a paged, pull-to-refresh list. A header
 * above the list gives the plan's name, description and expiry, plus a buy-or-renew button. The
 * member id and title come from the launching intent. `requestCourseList` sends page, `pageSize`,
 * `memberId` and the user id, and the shared `responseHandler` merges each reply into `items`,
 * which the adapter reads directly. The `isRefresh` and `page` fields decide whether a reply
 * replaces or extends that list. The header button opens a bottom dialog whose buttons come from
 * the `days` options of the latest reply, and a tap there leads to the order screen.
 */
package com.teldeto.xiaovo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.VipCourseListBean;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

public class VipCourseListActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.go_back)
    RelativeLayout go_back;

    @Bind(R.id.empty_layout)
    EmptyLayout empty;

    @Bind(R.id.tv_center)
    TextView tv_center;

    @Bind(R.id.rv)
    RecyclerView recyclerView;


    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    final String tag = VipCourseListActivity.class.getCanonicalName();

    /**
     * Holds only the most recent page; `items` holds the accumulated list shown on screen.
     */
    List<VipCourseListBean.ResultBean.DataBean> dataList;
    /**
     * `objectType` and `days` are copied from the latest successful reply's member info and read
     * later by the selection dialog when it starts an order.
     */
    int objectType;
    List<VipCourseListBean.ResultBean.MemberInfoBean.DaysBean> days;

    /**
     * Set from the tapped dialog button just before the order screen is started.
     */
    private int selectedMemberDay;

    private TextView vipNameView;
    private TextView descView;
    private TextView dateView;
    private TextView vipBgView;
    private RelativeLayout headerView;

    private VipSelectionDialog selectionDialog;

    /**
     * Created on the first successful reply and null until then, which is why the response
     * callbacks check it before use.
     */
    QuickAdapter adapter;

    /**
     * Handed to `QuickAdapter` at construction and only mutated in place, never replaced, so the
     * adapter sees new rows once `notifyDataSetChanged` runs.
     */
    List<VipCourseListBean.ResultBean.DataBean> items = new ArrayList<VipCourseListBean.ResultBean.DataBean>();

    /**
     * Stays 0 when the intent carries no `memberId` extra.
     */
    private int memberId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.acticity_vip_course_list;
    }

    @Override
    public void initView() {
        // Starts in the loading state: the empty layout shows its spinner and the list stays
        // hidden until the first reply arrives.
        showLoading();
        go_back.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
        // The header is inflated here but attached only when the adapter is first created.
        initHeaderView();

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // `memberId` must be read before `requestCourseList`, which sends it with the request.
        memberId = intent.getIntExtra("memberId",0);
        tv_center.setText(intent.getStringExtra("memberName"));
        initRecyclerView();
        requestCourseList();
        TLog.log(tag, "initData");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later `getIntent` calls see the new extras instead of the ones the activity
        // was first started with.
        setIntent(intent);
        memberId = intent.getIntExtra("memberId",0);
        tv_center.setText(intent.getStringExtra("memberName"));
        // A new member always starts from the first page and replaces the shown list.
        isRefresh = true;
        page = 1;
        requestCourseList();
    }

    @Override
    public void onRefresh() {
        if (adapter != null) {
            // Turns load-more back on, since `loadMoreEnd` switches it off once the last page has
            // been reached.
            adapter.openLoadMore(pageSize);
        }
        isRefresh = true;
        page = 1;
        requestCourseList();
        TLog.log(tag, "onRefresh");
    }

    /**
     * `isRefresh` true means the next reply replaces `items`, false means it is appended; `page`
     * is the page to request and is overwritten by the page number the server reports.
     */
    boolean isRefresh = true;
    int page = 1;
    private int pageSize = 20;

    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        // Example: after page 1 has been shown, this requests page 2 with `isRefresh` false, so
        // its rows are added below the existing ones.
        page++;
        requestCourseList();
        TLog.log(tag, "onLoadMoreRequested");
    }



    private void initHeaderView() {
        // Inflated without a parent so it can later be handed to the adapter as a list header.
        headerView = (RelativeLayout) View.inflate(this, R.layout.vip_list_header_view, null);
        vipNameView = (TextView) headerView.findViewById(R.id.vip_name);
        descView = (TextView) headerView.findViewById(R.id.des);
        dateView = (TextView) headerView.findViewById(R.id.date);
        vipBgView = (TextView) headerView.findViewById(R.id.vip_bg);
        // The header only reaches the screen through `setupAdapter`, which runs after a successful
        // reply has assigned `days`, so a tap here comes after that assignment.
        vipBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVipSelectionDialog();
            }
        });
    }

    final void showVipSelectionDialog() {
        // A new dialog is built on each tap, so its buttons reflect the `days` list of the latest
        // reply.
        selectionDialog = new VipSelectionDialog(this);
        selectionDialog.setCancelable(true);
        selectionDialog.setCanceledOnTouchOutside(true);
        selectionDialog.setOwnerActivity(this);
        selectionDialog.show();

    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);//使RecyclerView保持固定的大小
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activityContext);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void setupAdapter() {
        // The first call builds and configures the adapter; later calls only notify it, because it
        // already reads the shared `items` list.
        if (adapter == null) {
            adapter = new QuickAdapter();
            adapter.setOnLoadMoreListener(this);
            adapter.openLoadMore(pageSize);//设置预加载
            adapter.openLoadAnimation(1);// 改变动画,默认渐显
            adapter.isFirstOnly(true);//动画第一次是否显示
            recyclerView.setAdapter(adapter);
            // The header goes in as the adapter's first row, above the course items.
            adapter.addHeaderView(headerView);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    final void requestCourseList() {

        // Every reply, whether from a refresh, a load-more or a retry, goes to the one
        // `responseHandler`, which reads `isRefresh` and `page` as they stand when the reply
        // arrives.
        GN100Api.getVipCourseList(page, pageSize, memberId,UserManager.getInstance().getUid(),responseHandler);
    }

    private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
            TLog.log(tag, responseString + " = responseString");
            swipeRefreshLayout.setRefreshing(false);
            // Only a load-more failure resets the adapter's loading footer; a refresh failure is
            // shown through the error view alone.
            if (!isRefresh) {
                if (adapter != null) {
                    adapter.loadMoreFail();
                }
            }
            // Both failure cases hide the list behind the error view, even when `items` already
            // holds earlier pages.
            showError();
            // The retry keeps the current `page` and `isRefresh`, so a failed load-more asks again
            // for the page number it had already advanced to.
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    requestCourseList();
                }
            });
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseString) {
            TLog.log(tag, responseString + " = onSuccess");
            // The pull-to-refresh spinner is stopped first, whatever the outcome of parsing.
            swipeRefreshLayout.setRefreshing(false);
            try {
                VipCourseListBean bean = StringUtil.parseJson(responseString, VipCourseListBean.class);
                if (bean.OK()) {

                    int totalPage = bean.getResult().getTotalPage();
                    // This local shadows the field; the next line copies it across explicitly.
                    int page = bean.getResult().getPage();

                    // Adopting the server's page number means the next load-more increments from
                    // the page that was actually returned.
                    VipCourseListActivity.this.page = page;

                    dataList = bean.getResult().getData();
                    // A missing data list is treated as an empty page.
                    if (dataList == null) {
                        dataList = new ArrayList<VipCourseListBean.ResultBean.DataBean>();
                    }
                    if (isRefresh) {
                        items.clear();
                        items.addAll(dataList);
                    }else {
                        items.addAll(dataList);
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                            // Example: with `totalPage` 3, a load-more reply for page 3 calls
                            // `loadMoreEnd`, so the footer stops asking for page 4.
                            if (page == totalPage) {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    // A reply without member info throws here, and the `catch` below turns that
                    // into the data-error message.
                    objectType = bean.getResult().getMemberInfo().getObjectType();

                    days = bean.getResult().getMemberInfo().getDays();
                    // This call also reveals the list and creates or refreshes the adapter, so new
                    // rows in `items` appear on screen only through this path.
                    showMemberInfo(bean);




                } else {
                    empty.setNoDataContent("暂无会员课程");
                    empty.setErrorType(EmptyLayout.NODATA);
                }
            } catch (Exception e) {
                empty.setNoDataContent("数据异常");
                empty.setErrorType(EmptyLayout.NODATA);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    final void showMemberInfo(VipCourseListBean bean) {
        vipNameView.setText(bean.getResult().getMemberInfo().getMemberName());
        descView.setText(bean.getResult().getMemberInfo().getDescript());
        // An empty end time or one equal to "0" means no active membership: the date line is
        // hidden and the button offers to open a membership. Otherwise the expiry and remaining
        // days are shown and the button offers renewal.
        if (TextUtils.isEmpty(bean.getResult().getMemberInfo().getEndTime()) ||
                bean.getResult().getMemberInfo().getEndTime().equals("0")) {
            dateView.setVisibility(View.GONE);
            vipBgView.setText("开通会员");
        } else {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText("有效期至："+bean.getResult().getMemberInfo().getEndTime() +
                    "  剩余天数：" + bean.getResult().getMemberInfo().getRemainder());
            vipBgView.setText("会员续费");
        }
        // The empty layout is dismissed before the adapter is built or notified, so the refreshed
        // list is what becomes visible.
        showContent();
        setupAdapter();
    }

    /**
     * The content is hidden so only the empty layout's loading state shows.
     */
    final void showLoading() {
        empty.setErrorType(EmptyLayout.NETWORK_LOADING);
        hideContent();
    }

    final void showError() {
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        hideContent();
    }

    private void showContent() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        empty.dismiss();
    }

    private void hideContent() {
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Renders each course entry with `list_item_vip_course`, using the activity's `items` list as
     * its data.
     */
    public class QuickAdapter extends BaseQuickAdapter<VipCourseListBean.ResultBean.DataBean, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.list_item_vip_course, items);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final VipCourseListBean.ResultBean.DataBean bean) {
            // An `isMember` value of 1 draws the price struck through in grey and shows `tv_dec`;
            // any other value shows the price in plain `text_ff711b` colour with `tv_dec` hidden.
            int isMember = bean.getIsMember();
            TextView tv_price = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_vip_price);
            TextView tv_dec = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_dec);
            TextView tv_main_title = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_main_title);
            TextView tv_people_num = (TextView) baseViewHolder.getConvertView().findViewById(R.id.tv_people_num);
            if (isMember == 1) {
                tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_dec.setVisibility(View.VISIBLE);
                tv_price.setTextColor(VipCourseListActivity.this.getResources().getColor(R.color.text_gray));
            } else {
                // Resetting the flags matters because a recycled holder may still carry the
                // strike-through from an earlier member row.
                tv_price.getPaint().setFlags(0);
                tv_dec.setVisibility(View.GONE);
                tv_price.setTextColor(VipCourseListActivity.this.getResources().getColor(R.color.text_ff711b));
            }

            tv_price.setText("￥" + bean.getPrice());
            tv_main_title.setText(bean.getCourseName());
            tv_people_num.setText(bean.getUserTotal() + " 人学习");
            GN100Image.displayImageWithFallbackUriOptionF(bean.getThumbMed(), (ImageView) baseViewHolder.getConvertView().findViewById(R.id.course_img));
            baseViewHolder.getConvertView().findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id is passed as a string, with an empty second argument.
                    UIHelper.startCourseDetail(VipCourseListActivity.this, bean.getCourseId() + "", "");
                }
            });
        }
    }

    private class VipSelectionDialog extends Dialog implements View.OnClickListener {
        private Button dayButton1;
        private Button dayButton2;
        private Button dayButton3;
        private Button dayButton4;

        public VipSelectionDialog(Context context) {
            // Delegates to the private constructor, which inflates the layout and finds the four
            // buttons; `bindDayButtons` has to run after that, because it writes to those buttons.
            this(context, R.style.picture_selection_dialog);
            bindDayButtons();
        }

        private void bindDayButtons() {
            // A size of 0 hides every button. More than four days shows only the first four.
            if (days.isEmpty()) {
                dayButton1.setVisibility(View.GONE);
                dayButton2.setVisibility(View.GONE);
                dayButton3.setVisibility(View.GONE);
                dayButton4.setVisibility(View.GONE);
            } else if (days.size() == 1) {
                dayButton1.setText(days.get(0).getDay());
                dayButton1.setVisibility(View.VISIBLE);
                dayButton2.setVisibility(View.GONE);
                dayButton3.setVisibility(View.GONE);
                dayButton4.setVisibility(View.GONE);
            } else if (days.size() == 2) {
                dayButton1.setText(days.get(0).getDay());
                dayButton2.setText(days.get(1).getDay());
                dayButton1.setVisibility(View.VISIBLE);
                dayButton2.setVisibility(View.VISIBLE);
                dayButton3.setVisibility(View.GONE);
                dayButton4.setVisibility(View.GONE);
            } else if (days.size() == 3) {
                dayButton1.setText(days.get(0).getDay());
                dayButton2.setText(days.get(1).getDay());
                dayButton3.setText(days.get(2).getDay());
                dayButton1.setVisibility(View.VISIBLE);
                dayButton2.setVisibility(View.VISIBLE);
                dayButton3.setVisibility(View.VISIBLE);
                dayButton4.setVisibility(View.GONE);
            } else {
                dayButton1.setText(days.get(0).getDay());
                dayButton2.setText(days.get(1).getDay());
                dayButton3.setText(days.get(2).getDay());
                dayButton4.setText(days.get(3).getDay());
                dayButton1.setVisibility(View.VISIBLE);
                dayButton2.setVisibility(View.VISIBLE);
                dayButton3.setVisibility(View.VISIBLE);
                dayButton4.setVisibility(View.VISIBLE);
            }
        }

        private VipSelectionDialog(Context context, int theme) {
            super(context, theme);
            // Inflated without a parent, then set as the whole dialog content below.
            View contentView = getLayoutInflater().inflate(R.layout.dialog_vip_quick_option, null);

            dayButton1 = (Button) contentView.findViewById(R.id.tv_vip_1);
            dayButton2 = (Button) contentView.findViewById(R.id.tv_vip_2);
            dayButton3 = (Button) contentView.findViewById(R.id.tv_vip_3);
            dayButton4 = (Button) contentView.findViewById(R.id.tv_vip_4);
            dayButton1.setOnClickListener(this);
            dayButton2.setOnClickListener(this);
            dayButton3.setOnClickListener(this);
            dayButton4.setOnClickListener(this);

            // The no-title feature has to be requested before `setContentView`, as Android does
            // not allow window features to be requested once content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.setContentView(contentView);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Anchors the dialog to the bottom of the screen and stretches it to the display's
            // full width.
            getWindow().setGravity(Gravity.BOTTOM);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = display.getWidth(); //设置宽度
            getWindow().setAttributes(lp);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_vip_1:
                    // Each button's position matches its index in `days`, and `bindDayButtons`
                    // hides any button beyond `days.size()`, so a visible button maps to an
                    // existing entry as of when the dialog was built.
                    selectedMemberDay = days.get(0).getMemberDay();
                    break;

                case R.id.tv_vip_2:
                    selectedMemberDay = days.get(1).getMemberDay();
                    break;

                case R.id.tv_vip_3:
                    selectedMemberDay = days.get(2).getMemberDay();
                    break;

                case R.id.tv_vip_4:
                    selectedMemberDay = days.get(3).getMemberDay();
                    break;
            }
            // The member id goes as a string, together with the chosen day option and the
            // `objectType` from the latest reply.
            UIHelper.startVipOrder(VipCourseListActivity.this, memberId + "", selectedMemberDay, objectType);
            dismiss();
        }
    }
}
