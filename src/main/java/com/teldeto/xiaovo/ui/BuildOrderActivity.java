/*
 * Shows an order preview for one class and course, lets the user apply a coupon, and then submits
 * the order. initData2 reads the user id and the intent extras and calls loadOrderInfo. Its reply
 * goes through loadHandler and handleResponse into orderInfo, and showOrderInfo then fills the
 * views from it. Picking a coupon returns through onActivityResult, which copies the coupon fields
 * into orderInfo and redraws. Submitting sends orderInfo's code and coupon id, and submitHandler
 * either opens payment or reports a free signup before closing the screen.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.api.remote.GN100Image;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.OrderDetail;
import com.teldeto.xiaovo.bean.OrderInfoResult;
import com.teldeto.xiaovo.observable.PaySuccessObservable;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.NumberUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.EmptyLayout;

import org.apache.http.Header;

public class BuildOrderActivity extends BaseActivity {

    private static final String TAG = BuildOrderActivity.class.getName();
    private int userId;
    private int classId;
    private int courseId;
    /**
     * Null until a reply passes the checks in handleResponse. showOrderInfo, submitOrder and
     * onActivityResult all read it without a null check.
     */
    private OrderInfoResult.ResultBean orderInfo;
    /**
     * Set only when submitHandler gets a successful reply, and read there to choose between
     * payment and free signup.
     */
    OrderDetail.Result orderDetail;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.iv_order)
    ImageView ivOrder;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_favourable)
    TextView tvFavourable;
    @Bind(R.id.tv_favourable_rule)
    TextView tvFavourableRule;
    @Bind(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_sure_price)
    TextView tvSurePrice;
    @Bind(R.id.tv_to_order)
    TextView tvToOrder;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.tv_course_tip)
    TextView tvCourseTip;
    @Bind(R.id.iv_plan_live)
    ImageView ivPlanLive; //上的直播图片
    /**
     * 获取订单详情返回结果
     */
    private TextHttpResponseHandler loadHandler = new TextHttpResponseHandler() {

        // A failed load shows the network error state. Tapping the layout runs loadOrderInfo
        // again, which first switches back to the loading state. Each failure replaces the
        // previous click listener.
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            // 1: 网络错误
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadOrderInfo();
                }
            });
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String resultDataJson) {
            // The empty layout is hidden before parsing. A reply that then fails to parse, or
            // carries an error, leaves only a bottom toast with no error layout.
            emptyLayout.setVisibility(View.GONE);
            handleResponse(resultDataJson);
        }
    };

    /**
     * There are three outcomes: text that does not parse gives a generic failure toast; a reply
     * that is not OK or has no result toasts the server's errMsg; otherwise the result is stored
     * and drawn.
     */
    private void handleResponse(String resultDataJson) {
        TLog.log(TAG, "responseString = " + resultDataJson);
        OrderInfoResult orderInfoResult = StringUtil.jsonToObject(resultDataJson,
                OrderInfoResult.class);
        if (orderInfoResult == null) {
            ToastUtil.showBottomMessage("加载失败");
        } else {
            if (orderInfoResult.OK() && orderInfoResult.result != null) {
                orderInfo = orderInfoResult.result;
                showOrderInfo();
            } else {
                ToastUtil.showBottomMessage(orderInfoResult.errMsg);
            }
        }
    }

    private void showOrderInfo() {
        // Only courseType 1 shows the progress tip and the live image. Any other type hides both.
        if (orderInfo.courseType == 1) {
            tvCourseTip.setVisibility(View.VISIBLE);
            ivPlanLive.setVisibility(View.VISIBLE);
            String course = "";
            // An empty or "0" finishPla picks the not-started text built from planNum, planName
            // and planTime. A finishPla equal to planNum picks the finished text. For example,
            // finishPla "3" with a planNum that does not equal it picks the in-progress text with
            // planNum, finishPla and notFinishPlan.
            if (!TextUtils.isEmpty(orderInfo.finishPla) && !"0".equals(orderInfo.finishPla)) {
                if (orderInfo.finishPla.equals(orderInfo.planNum)) {
                    course = getString(R.string.order_tip_finish_course, orderInfo.planNum);
                } else {
                    course = getString(R.string.order_tip_having_class, orderInfo.planNum, orderInfo.finishPla, orderInfo.notFinishPlan);
                }
            } else {
                course = getString(R.string.order_tip_no_start, orderInfo.planNum, orderInfo.planName, orderInfo.planTime);

            }
            tvCourseTip.setText(course);
        } else {
            tvCourseTip.setVisibility(View.GONE);
            ivPlanLive.setVisibility(View.GONE);
        }

        // The listeners are attached here, not in initView2, so submit and coupon taps can only
        // happen once orderInfo exists. Setting them again on a redraw just replaces them.
        tvToOrder.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        tvOrderName.setText(orderInfo.title);
        // Without a coupon, the price, the total and the amount due all come from orderInfo.price.
        tvPrice.setText(NumberUtil.formatPrice(this, orderInfo.price));
        tvTotalPrice.setText(NumberUtil.formatPrice(this, orderInfo.price));
        tvSurePrice.setText(getString(R.string.order_should_price, NumberUtil.formatPrice(this, orderInfo.price)));
        GN100Image.displayImageWithFallbackUriOptionF(orderInfo.thumbMed, ivOrder);
        // A non-empty coupon code switches the amount due to getStringTotal and shows the disPirce
        // discount and the code. Without a code, the discount and rule views keep whatever text
        // they already had.
        if (!TextUtils.isEmpty(orderInfo.code)) {
            tvSurePrice.setText(getString(R.string.order_should_price, NumberUtil.formatPrice(this, orderInfo.getStringTotal())));
            tvFavourable.setText("- " + NumberUtil.formatPrice(this, orderInfo.disPirce));
            tvFavourableRule.setText(orderInfo.code);
        }
        // The span is rebuilt from the plain text each time, so redraws do not stack colors. The
        // first five characters get one color and the rest get the other. The text must be at
        // least five characters long, or setSpan throws.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tvSurePrice.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_5c6273));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.text_ff711b));
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan1, 5, tvSurePrice.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvSurePrice.setText(spannableString);
    }

    /**
     * @Description: 加载订单信息
     */
    final void loadOrderInfo() {
        // 2: 加载中
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The loading state is shown before the request. loadHandler later replaces it with either
        // the content or the error state.
        GN100Api.getVipOrderInfo(userId, 1, classId, courseId, loadHandler);
    }

    private TextHttpResponseHandler submitHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            // The progress dialog opened in submitOrder is closed first on both the failure and
            // success paths.
            DialogUtil.dismissProgressDialog();
            ToastUtil.showBottomMessage(getResources().getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String resultDataJson) {
            DialogUtil.dismissProgressDialog();
            OrderDetail orderCreation = StringUtil.jsonToObject(resultDataJson, OrderDetail.class);
            if (orderCreation != null && orderCreation.result != null && orderCreation.OK()) {
                orderDetail = orderCreation.result;
                // A positive price closes any open MyOrderActivity and opens payment with the
                // order's details. A price of zero or less counts as signed up and notifies the
                // payment observers. Both paths finish this screen, while a failed creation keeps
                // it open.
                if (orderDetail.price > 0) {
                    if (MyOrderActivity.currentInstance != null) MyOrderActivity.currentInstance.finish();
                    UIHelper.startPayOrder(BuildOrderActivity.this,
                            1,
                            orderDetail.courseTitle,
                            orderDetail.courseTitle,
                            NumberUtil.format(orderDetail.price),
                            orderDetail.orderNumber,
                            orderDetail.orderTime,
                            orderDetail.orderOutTradeId,
                            orderDetail.courseId,
                            orderDetail.orderId);
                } else {
                    ToastUtil.showBottomMessage("报名成功");
                    PaySuccessObservable.getInstance().notifyObservers();
                }
                finish();
            } else {
                ToastUtil.showBottomMessage("创建订单失败");
            }

        }

    };

    /**
     * @Description: 提交订单
     */
    private void submitOrder() {
        DialogUtil.showProgressDialog(BuildOrderActivity.this,
                getString(R.string.order_tip_building_order), false);
        // The ids are sent as strings. The coupon code and disCodeId come from orderInfo, so any
        // coupon applied in onActivityResult is what gets submitted.
        GN100Api.makeVipOrder(courseId + "", classId + "", userId + "", 1 + "", orderInfo.code, orderInfo.disCodeId, submitHandler);
    }

    @Override
    public void onClick(View view) {
        // Views with other ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_to_order:
                submitOrder();
                break;
            case R.id.rl_coupon:
                openCouponList();
                break;
        }
    }

    private void openCouponList() {
        Intent intent = new Intent(this, UseCouponCodeActivity.class);
        intent.putExtra("key_course_id", courseId);
        // The request code 2748 must match the check in onActivityResult, or the chosen coupon is
        // ignored.
        startActivityForResult(intent, 2748);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2748 is applied. Such a result is expected to carry a
        // non-null intent holding the result extra. Only the coupon fields are copied and the base
        // price stays the same, then the screen is redrawn.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2748) {
                OrderInfoResult.ResultBean resultBean = (OrderInfoResult.ResultBean) data.getSerializableExtra("result_data_key");
                orderInfo.disCodeId = resultBean.disCodeId;
                orderInfo.code = resultBean.code;
                orderInfo.disPirce = resultBean.disPirce;
                showOrderInfo();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_order;
    }

    @Override
    public void initData2() {
        userId = UserManager.getInstance().getUid();
        // Missing extras fall back to 0, and both ids are passed unchanged to the load and submit
        // calls.
        classId = getIntent().getIntExtra("key_class_id", 0);
        courseId = getIntent().getIntExtra("key_course_id", 0);
        loadOrderInfo();
    }

    @Override
    public void initView2() {
        // Only the back button is wired here, so leaving the screen works even before the order
        // info loads.
        goBack.setOnClickListener(this);
        if ("xiao_wo_third".equals("xiao_wo_third")) {
            rlCoupon.setVisibility(View.VISIBLE);
        } else {
            rlCoupon.setVisibility(View.GONE);
        }
    }
}
