/*
 * Shows a membership order summary and turns it into a real order that goes to the payment screen.
 * initData reads memberId, memberDay and objectType from the launching intent, then requests the
 * order info. The orderInfoHandler callback fills the summary views, or switches the empty layout
 * to an error or no-data state. Tapping tv_to_order sends a make-order request under a progress
 * dialog. On success, makeOrderHandler opens the pay screen with the returned order fields and
 * closes this one. title and the intent values are shared between the two requests.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.bean.OrderInfoResult;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.NumberUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

public class VipOrderActivity extends BaseFragmentActivity {
    @Bind(R.id.vip_img)
    ImageView vip_img;
    @Bind(R.id.tv_vip_name)
    TextView tv_vip_name;
    @Bind(R.id.tv_vip_price)
    TextView tv_vip_price;
    @Bind(R.id.tv_vip_day)
    TextView tv_vip_day;
    @Bind(R.id.tv_total_price)
    TextView tv_total_price;
    @Bind(R.id.tv_sure_price)
    TextView tv_sure_price;
    @Bind(R.id.tv_to_order)
    Button tv_to_order;
    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.empty_layout)
    EmptyLayout empty;
    @Bind(R.id.rl_info)
    LinearLayout rl_info;

    final String TAG = VipOrderActivity.class.getCanonicalName();
    private String memberId;
    /**
     * This field falls back to 0 when the intent carries no memberDay.
     */
    private int memberDay;
    String title;
    /**
     * The same value is sent as an int when loading the order info and as a string when making the
     * order.
     */
    int objectType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_order;
    }

    @Override
    public void initView() {
        // This starts in the loading state, so the info area stays hidden until a reply arrives.
        showLoading();
        tv_to_order.setOnClickListener(this);
        go_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        memberId = intent.getStringExtra("memberId");
        memberDay = intent.getIntExtra("memberDay", 0);
        objectType = intent.getIntExtra("objectType", 0);
        loadOrderInfo();
    }


    final void loadOrderInfo() {
        // memberId must hold a decimal integer. If it is null or not numeric, parseInt throws
        // NumberFormatException before any request is sent.
        GN100Api.getVipOrderInfo(UserManager.getInstance().getUid(), objectType, memberDay, Integer.parseInt(memberId), orderInfoHandler);
    }

    /**
     * The handler is created once per activity, and loadOrderInfo reuses it for every retry.
     */
    private final TextHttpResponseHandler orderInfoHandler = new TextHttpResponseHandler("UTF-8") {

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            TLog.log(TAG, s + " = onFailure");
            showError();
            // After a failure, tapping the empty layout shows the loading state again and repeats
            // the same request.
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    loadOrderInfo();
                }
            });
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            TLog.log(TAG, s + " = onSuccess");
            try {
                OrderInfoResult bean = StringUtil.fromJson(s, OrderInfoResult.class);
                if (bean.OK()) {
                    String price = NumberUtil.format(bean.result.price);
                    String time = bean.result.planTime;
                    // title is kept in a field because makeOrderHandler passes it on to the pay
                    // screen later.
                    title = bean.result.title;
                    showOrderInfo(price, time, title);
                } else {
                    empty.setNoDataContent("暂无课程详情");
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
            case R.id.tv_to_order:
                // The dialog cannot be cancelled, so every branch of makeOrderHandler dismisses it
                // itself.
                DialogUtil.showProgressDialog(this, "正在生成订单", false);
                GN100Api.makeVipOrderShort(memberId, String.valueOf(memberDay), String.valueOf(UserManager.getInstance().getUid()), String.valueOf(objectType), makeOrderHandler);
                break;
            default:
                break;
        }
    }

    private final TextHttpResponseHandler makeOrderHandler = new TextHttpResponseHandler("UTF-8") {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            TLog.log(TAG, s + " = makeOrderhandler:onFailure");
            DialogUtil.dismissProgressDialog();
            ToastUtil.showFailure("生成订单失败");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            TLog.log(TAG, s + " = makeOrderhandler:onSuccess");
            try {
                OrderDetail bean = StringUtil.fromJson(s, OrderDetail.class);
                if (bean.OK()) {
                    DialogUtil.dismissProgressDialog();
                    // title fills both title arguments, and orderNumber + "" turns the order
                    // number into a String.
                    UIHelper.startPayOrderDefault(VipOrderActivity.this, objectType, title, title, NumberUtil.format(bean.result.price), bean.result.orderNumber + "", bean.result.orderTime, bean.result.orderOutTradeId, bean.result.orderId);
                    // This screen closes once the pay screen is started.
                    VipOrderActivity.this.finish();
                } else {
                    DialogUtil.dismissProgressDialog();
                    ToastUtil.showFailure("生成订单失败");
                }
            } catch (Exception e) {
                DialogUtil.dismissProgressDialog();
                ToastUtil.showFailure("生成订单失败");
            }
        }
    };

    /**
     * The same formatted price fills three views. For example, price "99" with memberDay 90 gives
     * "￥99" twice, "应付金额：￥99" and "有效期90天".
     */
    final void showOrderInfo(String price, String time, String vipTitle) {
        showContent();
        tv_vip_name.setText(vipTitle);
        tv_vip_price.setText("￥" + price);
        tv_total_price.setText("￥" + price);
        String s = "应付金额：<font color='#FF711B'>￥" + price + "</font>";
        // Html.fromHtml renders the font tag, so only the amount appears in the accent colour.
        tv_sure_price.setText(Html.fromHtml(s));
        tv_vip_day.setText("有效期" + String.valueOf(memberDay) + "天");
    }

    /**
     * Loading and error both hide the info area and differ only in the empty layout's state.
     */
    public void showLoading() {
        empty.setErrorType(EmptyLayout.NETWORK_LOADING);
        hideContent();
    }

    public void showError() {
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        hideContent();
    }

    /**
     * showContent is the only method that makes rl_info visible again.
     */
    public void showContent() {
        rl_info.setVisibility(View.VISIBLE);
        empty.dismiss();
    }


    public void hideContent() {
        rl_info.setVisibility(View.GONE);
    }
}
