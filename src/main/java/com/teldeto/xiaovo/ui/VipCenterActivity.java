/*
 * Shows the member center screen: it fetches the user's membership data from the server, lists
 * member plans as expandable groups in the main list, and shows the user's current memberships in
 * a list inside that list's header. loadVipData sends the request, and responseHandler stores
 * userInfoList and memberList and then calls showVipData, which feeds both adapters. The same load
 * runs on pull-to-refresh, when the error view is tapped, and whenever PaySuccessObservable
 * notifies the registered observer, which onDestroy removes again. The empty layout and the
 * refresh layout take turns being visible: the loading and error states hide the list area, and
 * showContent brings it back.
 */
package com.teldeto.xiaovo.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.adapter.ExpandableItemAdapter;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.Level0Item;
import com.teldeto.xiaovo.bean.VipCenterBean;
import com.teldeto.xiaovo.observable.PaySuccessObservable;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会员中心
 */
public class VipCenterActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag for the log lines written by the response handler.
     */
    final String TAG = VipCenterActivity.class.getCanonicalName();
    @Bind(R.id.rv_vip)
    RecyclerView recyclerView;
    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.empty_layout)
    EmptyLayout empty;
    @Bind(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both lists come from the last successful response; QuickAdapter starts with userInfoList as
     * its data, and memberList feeds buildExpandableData.
     */
    List<VipCenterBean.ResultBean.UserInfoEntity> userInfoList;
    List<VipCenterBean.ResultBean.MemberListBean> memberList;
    private ExpandableItemAdapter expandableAdapter;
    private QuickAdapter vipAdapter;
    private LinearLayout headView;//添加头部
    private RecyclerView vipHaveList;
    private LinearLayout vipNullLayout;
    /**
     * Kept in a field so onDestroy can remove this same instance from PaySuccessObservable.
     */
    private MyObserver payObserver;
    /**
     * One handler serves every loadVipData call and reads the body as UTF-8; both callbacks first
     * stop the refresh spinner.
     */
    private final TextHttpResponseHandler responseHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.logInfo(TAG, responseString + " = responseString");
            //如果swipeRefreshLayout不为空 取消刷新状态
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            // Shows the error state and makes the error layout a retry button: a tap switches back
            // to the loading state and calls loadVipData again.
            showLoadFailed();
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNoNetwork();
                    loadVipData();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.logInfo(TAG, responseString + " = onSuccess");
            //如果swipeRefreshLayout不为空 取消刷新状态
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            try {
                // Any exception thrown while parsing or reading the result, for example from a
                // null bean, is caught below and shown as a data-error message.
                VipCenterBean vipCenterBean = StringUtil.fromJson(responseString, VipCenterBean.class);
                // Only an OK result replaces the two lists; otherwise they keep their previous
                // values and the empty layout shows the no-service message.
                if (vipCenterBean.OK()) {
                    userInfoList = vipCenterBean.getResult().getUserInfo();
                    memberList = vipCenterBean.getResult().getMemberList();
                    showVipData();
                } else {
                    empty.setNoDataContent("暂无可订购的会员服务");
                    empty.setErrorType(EmptyLayout.NODATA);
                }
            } catch (Exception e) {
                empty.setNoDataContent("数据异常");
                empty.setErrorType(EmptyLayout.NODATA);
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initView() {
        // Starts in the loading state, which also hides the refresh layout until showContent makes
        // it visible.
        showNoNetwork();
        go_back.setOnClickListener(this);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_4abdcc);
    }

    @Override
    public void initData() {
        // The header views that showVipData and updateVipList use are created by initHeadView
        // below.
        loadVipData();
        payObserver = new MyObserver();
        PaySuccessObservable.getInstance().addObserver(payObserver);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initHeadView();
    }

    /**
     * Builds one Level0Item per memberList entry, titled by getDay, with that entry's list items
     * as its sub-items; two entries with 3 and 1 items give two groups holding 3 and 1 children.
     * Returns null rather than an empty list when memberList is null or empty.
     */
    private ArrayList<MultiItemEntity> buildExpandableData() {
        ArrayList<MultiItemEntity> vipItems = null;
        if ((memberList != null) && (memberList.size() != 0)) {
            vipItems = new ArrayList<>();
            for (int i = 0; i < memberList.size(); i++) {
                Level0Item vipLevel = new Level0Item(memberList.get(i).getDay());
                for (int j = 0; j < memberList.get(i).getList().size(); j++) {
                    vipLevel.addSubItem(memberList.get(i).getList().get(j));
                }
                vipItems.add(vipLevel);
            }
        }
        return vipItems;
    }

    private void initHeadView() {
        // Inflated without a parent; it becomes the header of expandableAdapter the first time
        // plan groups arrive.
        headView = (LinearLayout) getLayoutInflater().inflate(R.layout.head_view_for_vip_center, null);
        vipHaveList = (RecyclerView) headView.findViewById(R.id.vip_have);
        vipNullLayout = (LinearLayout) headView.findViewById(R.id.vip_null);
    }

    @Override
    public void onRefresh() {
        loadVipData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaySuccessObservable.getInstance().deleteObserver(payObserver);
    }

    /**
     * Turns the spinner on and requests data for the current user ID; the result comes back
     * through responseHandler.
     */
    final void loadVipData() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
        GN100Api.getVipCenter(UserManager.getInstance().getUid(), responseHandler);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Hides the empty layout first. On the first non-empty data the expandable adapter is created,
     * attached and given the header, and later loads only replace its data. When there are no plan
     * groups the adapter is left as it was, so earlier groups stay on screen.
     */
    final void showVipData() {
        showContent();
        ArrayList<MultiItemEntity> dataList = buildExpandableData();
        if ((dataList != null) && (dataList.size() != 0)) {
            if (expandableAdapter == null) {
                expandableAdapter = new ExpandableItemAdapter(dataList, this);
                recyclerView.setAdapter(expandableAdapter);
                expandableAdapter.addHeaderView(headView);
            } else {
                expandableAdapter.setNewData(dataList);
            }
        }
        updateVipList();
    }

    private void updateVipList() {
        // A null or empty list shows the vip_null placeholder in the header and hides the
        // membership list.
        if ((userInfoList == null) || (userInfoList.size() == 0)) {
            vipHaveList.setVisibility(View.GONE);
            vipNullLayout.setVisibility(View.VISIBLE);
        } else {
            vipHaveList.setVisibility(View.VISIBLE);
            vipNullLayout.setVisibility(View.GONE);
            vipHaveList.setHasFixedSize(true);
            vipHaveList.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is built once; a refresh hands it the new userInfoList.
            if (vipAdapter == null) {
                // The first adapter is constructed over userInfoList itself, so this branch needs
                // no setNewData call.
                vipAdapter = new QuickAdapter();
                vipAdapter.openLoadAnimation(2);
                vipAdapter.isFirstOnly(false);
                vipHaveList.setAdapter(vipAdapter);
            } else {
                vipAdapter.setNewData(userInfoList);
            }
        }
    }


    /**
     * Puts the empty layout in its loading state and hides the list area behind it.
     */
    public void showNoNetwork() {
        empty.setErrorType(EmptyLayout.NETWORK_LOADING);
        hideRefresh();
    }


    /**
     * 显示服务器错误或数据异常
     */
    public void showLoadFailed() {
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        hideRefresh();
    }

    /**
     * 隐藏多余的提示框
     */
    public void showContent() {
        // Makes the list area visible again after showNoNetwork or showLoadFailed hid it.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        empty.dismiss();
    }

    /**
     * 隐藏SwipeRefreshLayout
     */
    public void hideRefresh() {
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Fills each row with one current membership: its name, end date and remaining days.
     */
    public class QuickAdapter extends BaseQuickAdapter<VipCenterBean.ResultBean.UserInfoEntity, BaseViewHolder> {
        public QuickAdapter() {
            super(R.layout.list_item_vip_mine, userInfoList);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final VipCenterBean.ResultBean.UserInfoEntity item) {
            baseViewHolder.setText(R.id.tv_vip_name, item.getMemberName());
            baseViewHolder.setText(R.id.tv_validity, "有效期至：" + item.getEndTime());
            baseViewHolder.setText(R.id.tv_day, "剩余天数：" + item.getRemainder() + "天");
            // Tapping the row opens the course list for this membership; getMemberId must hold an
            // integer string, or Integer.parseInt throws NumberFormatException.
            LinearLayout ll = (LinearLayout) baseViewHolder.getConvertView().findViewById(R.id.ll_to_list);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.ll_to_list:
                            UIHelper.startVipCourseList(VipCenterActivity.this, Integer.parseInt(item.getMemberId()), item.getMemberName());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reloads the page each time a payment success is announced, so newly bought memberships
     * appear without a manual refresh.
     */
    private class MyObserver implements Observer {

        @Override
        public void update(Observable observable, Object data) {
            loadVipData();
        }
    }

}
