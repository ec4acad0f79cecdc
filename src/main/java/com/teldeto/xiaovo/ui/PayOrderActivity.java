/*
 * Shows an order passed in through Intent extras, lets the user pick Alipay, WeChat or Unicom
 * payment, and runs the chosen flow. Pressing pay first checks the order on the server through
 * checkOrderHandler, which then calls startPay to dispatch on payType. Alipay and WeChat run with
 * a server-signed request or outTradeId. The Unicom path fetches a code after the SMS permission
 * is granted, starts the SDK with a zero-padded orderId, and on return polls the server for status
 * after a one-second delay. Success ends in onPaySuccess, which finishes this screen and either
 * notifies observers or navigates onward.
 */
package com.teldeto.xiaovo.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.dcLoader.Utils;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.CheckAliPay;
import com.teldeto.xiaovo.bean.OrderNumberResult;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.bean.UnipayStatusResult;
import com.teldeto.xiaovo.observable.PaySuccessObservable;
import com.teldeto.xiaovo.util.AliPayUtils;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.util.WXPayUtils;
import com.teldeto.xiaovo.wxapi.Constants;

import java.io.IOException;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 支付订单页面
 */
public class PayOrderActivity extends BaseActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_order_name)
    TextView tvOrderName;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_order_time)
    TextView tvOrderTime;
    @Bind(R.id.iv_alipay_checked)
    ImageView ivAlipayChecked;
    @Bind(R.id.iv_weixin_checked)
    ImageView ivWeixinChecked;
    @Bind(R.id.iv_lian_tong_pay_checked)
    ImageView ivLianTongChecked;
    @Bind(R.id.pay)
    TextView pay;
    @Bind(R.id.rl_alipay)
    RelativeLayout alipay; //支付宝支付
    @Bind(R.id.rl_weixin_pay)
    RelativeLayout weixinPay; //微信支付
    @Bind(R.id.rl_lian_tong_pay)
    RelativeLayout liantongPay; //联通支付
    @Bind(R.id.tv_buy_type)
    TextView tvBuyType;

    /**
     * Kept as the raw extra string, with no parsing. It is shown after the currency symbol and
     * sent as-is to WeChat and to the Unicom code request.
     */
    private String orderPrice;
    /**
     * Identifies the order for the pre-pay check, the Alipay signing request and the WeChat
     * payment; the Unicom flow uses orderId instead.
     */
    private String outTradeId; //订单的外部交易号
    private int payType = -1; //支付类型 0 阿里支付 1 微信支付 2 联通支付
    /**
     * Used only by the Unicom flow, both padded for payOnline and sent unpadded to the status
     * query.
     */
    String orderId;


    String orderName;
    /**
     * Static, so every instance shares it and each initData2 overwrites it. The value 11 selects
     * the membership variants: a different Unicom pay type and pay mode, the VIP centre after
     * success, and a Unicom row shown only for Unicom SIMs.
     */
    public static int orderType;
    /**
     * Static like orderType; onPaySuccess reads it to open the course detail when orderType is 1.
     */
    public static String courseId;

    /**
     * Bound to the main looper, so work posted from SDK or HTTP callbacks runs on the UI thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to payOnline, so it receives the result of each Unicom payment. The SDK result alone
     * does not mark success: modes 1 and 2 both trigger a server status query, mode 3 shows a
     * cancel dialog, and any other mode shows an unknown-result dialog.
     */
    Utils.UnipayPayResultListener payResultListener = new Utils.UnipayPayResultListener() {
        @Override
        public void PayResult(String orderNo, int resultMode, int code, String arg3) {
            TLog.info("PayOrderActivity", "code = " + code + "-- 错误信息 " + arg3);
            switch (resultMode) {
                case 2:
                    PayOrderActivity.this.queryPayResultDelayed();
                    break;
                case 1:
                    PayOrderActivity.this.queryPayResultDelayed();
                    break;
                case 3:
                    showPayFailDialog("支付取消", PayOrderActivity.this.orderName);
                    break;
                default:
                    showPayFailDialog("支付结果未知", PayOrderActivity.this.orderName);
                    break;
            }
        }
    };

    /**
     * Handles the Unicom status query. The status string "00000" counts as success. Any other
     * status is turned into the key "code_" plus the status, for example status "123" gives key
     * "code_123", and getPayFailMessage looks that key up for a readable reason.
     */
    TextHttpResponseHandler orderStatusHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            showPayFailDialog("支付结果未知", "原因：网络超时");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            UnipayStatusResult status = StringUtil.fromJson(responseString, UnipayStatusResult.class);
            TLog.info("PayOrderActivity", "responseString = " + responseString);
            // A body that does not parse, is not OK, or has no result object is reported as a
            // failure with an unknown reason, not an unknown result.
            if (status == null || !status.OK() || status.result == null) {
                showPayFailDialog("支付失败", "失败原因：未知");
                return;
            }
            if("00000".equals(status.result.status)){
                onPaySuccess();
            } else{
                String message = getPayFailMessage("code_" + status.result.status);
                showPayFailDialog("支付失败", "失败原因：" + message);
            }
        }
    };

    // 解析错误码文件时当前匹配到的标签名
    private String currentXmlKey;
    /**
     * Walks the XML resource until the closing resources tag and returns the text of the first
     * element named errorCode. When no element matches, it returns a default message that carries
     * the code. Parse or IO errors are printed and also fall back to that default.
     */
    private String getPayFailMessage(String errorCode){
        XmlResourceParser parser = getResources().getXml(R.xml.xiaowo_pay_fail_code);
        String parseMessage = "未知。错误码：" + errorCode;
        try {
            // A START_TAG has no text, so the check below fails on the matching tag itself; the
            // message is picked up on the following TEXT event, while currentXmlKey is still set.
            while (parser.getEventType() != XmlPullParser.END_TAG || !"resources".equals(parser.getName())) {
                if(parser.getEventType() == XmlPullParser.END_TAG){
                    parser.next();
                    continue;
                }
                if(errorCode.equals(parser.getName())){
                    currentXmlKey = parser.getName();
                }
                if(!TextUtils.isEmpty(currentXmlKey) && !TextUtils.isEmpty(parser.getText())){
                    parseMessage = parser.getText();
                    currentXmlKey = null;
                    break;
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return parseMessage;
    }



    /**
     * 支付失败
     * @param message
     */
    protected void showPayFailDialog(final String status, final String message) {
        // Posts to the main looper so the dialog can be shown from the SDK listener or HTTP
        // callbacks whatever thread they run on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showConfirmDialogCancelable(false, PayOrderActivity.this, status,
                        message,
                        "关闭",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        });
    }

    /**
     * Handles the server check that runs before any payment. Only an OK result goes on to
     * startPay; a parsed error shows the server's errMsg, and an unparseable body shows a generic
     * message.
     */
    private TextHttpResponseHandler checkOrderHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showBottomMessage(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            Result result = StringUtil.fromJson(responseString, Result.class);
            if (result != null && result.OK()) {
                startPay();
            } else if (result != null) {
                ToastUtil.showBottomMessage(result.errMsg);
            } else {
                ToastUtil.showBottomMessage("获取订单信息失败");
            }

        }
    };
    /**
     * Receives the signed order from the server. The sign and orderInfo strings are passed
     * unchanged to AliPayUtils, which performs the payment and reports back through payByAlipay's
     * listener.
     */
    private TextHttpResponseHandler aliPayHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showBottomMessage(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            CheckAliPay checkAliPay = StringUtil.fromJson(responseString, CheckAliPay.class);
            if (checkAliPay != null && checkAliPay.OK()) {
                payByAlipay(checkAliPay.result.sign, checkAliPay.result.orderInfo);
            } else {
                ToastUtil.showFailure("获取订单信息失败");
            }
        }
    };


    /**
     * 支付
     */
    final void startPay() {

        // 按渠道选择支付方式
        if ("xiao_wo_third".equals("xiao_wo_third")) {
            if (payType == 0) { //支付宝支付
                requestAliPayInfo();
            } else if (payType == 1) { //微信支付
                if (Constants.isInstallWX(this)) {
                    WXPayUtils wxPayUtils = new WXPayUtils(this,
                            String.format("https://www.courses.example/%s", "course.buy.weixinreturn"));
                    wxPayUtils.pay(orderName, orderPrice, outTradeId);
                } else {
                    ToastUtil.showBottomMessage("请先安装微信");
                }
            } else if (payType == 2) { //联通支付
                requestUnipayCode();
            }
        } else if("xiao_wo_third".equals("xiao_wo_store")){
            // In the store branch, a membership order on a non-Unicom SIM cannot be bought here,
            // so the user is shown the unsupported dialog.
            if(orderType == 11 && Utils.getInstances().getSimType(this) != Utils.SimType.chinaunicom){
                showCourseUnsupportedDialog();
            } else{
                requestUnipayCode();
            }
        }
    }

    /**
     * Handles the Unicom code request. Parsing null means a network or format problem. A parsed
     * body that is not OK, has no result, or has an empty scode means the item is not purchasable
     * here, so the unsupported dialog is shown.
     */
    private TextHttpResponseHandler unipayCodeHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showBottomMessage(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            final OrderNumberResult order = StringUtil.fromJson(responseString, OrderNumberResult.class);
            if (order == null || !order.OK() || order.result == null || TextUtils.isEmpty(order.result.scode)) {
                if(order != null) {
                    showCourseUnsupportedDialog();
                } else{
                    ToastUtil.showBottomMessage("订单获取失败");
                }
                return;
            }

            // Only the last three characters of scode are passed to the SDK, for example scode
            // "AB1234" gives "234".
            final String sCode = order.result.scode.substring(order.result.scode.length() - 3, order.result.scode.length());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String orderId = PayOrderActivity.this.orderId;
                    // Left-pads orderId with zeros to 24 characters, for example "12345" (length
                    // 5) gets 19 zeros. An id already 24 or longer gives a zero or negative count,
                    // so the id is left unchanged.
                    int zeorNum = 24 - PayOrderActivity.this.orderId.length();
                    for (int index = 0; index < zeorNum; index++) {
                        orderId = "0" + orderId;
                    }
                    // Membership orders (orderType 11) use pay mode "1"; all others use "0".
                    String payMode = orderType == 11 ? "1" : "0";
                    Utils.getInstances().payOnline(PayOrderActivity.this, sCode, payMode, orderId, payResultListener);
                }
            });
        }
    };




    /**
     * 请求检查订单
     */
    private void checkOrderBeforePay() {
        // The dialog is not cancelable. Each of checkOrderHandler's callbacks hides it.
        DialogUtil.showWaitDialog(this, "正在提交请稍候...", false);
        GN100Api.checkOrder(outTradeId, checkOrderHandler);
    }


    /**
     * 请求 阿里支付
     */
    private void requestAliPayInfo() {
        DialogUtil.showWaitDialog(this, "正在获取订单信息...", false);
        GN100Api.checkAliPay(outTradeId, orderName, aliPayHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    /**
     * Only the back button is wired here; the payment rows and pay button get their listeners at
     * the end of initData2.
     */
    @Override
    public void initView2() {
        goBack.setOnClickListener(this);
    }

    /**
     * 支付成功
     */
    final void onPaySuccess() {
        // With no order list open, observers are notified so whichever screen is listening can
        // refresh. Otherwise this screen navigates by orderType and closes the order list itself.
        // Either way this screen finishes.
        if (MyOrderActivity.currentInstance == null) {
            // 通知观察者支付成功
            PaySuccessObservable.getInstance().notifyObservers();
        } else {
            if (orderType == 11) {
                UIHelper.startVipCenter(this);
            } else if (orderType == 1) {
                UIHelper.showCourseDetail(this, courseId, "");
            }
            MyOrderActivity.currentInstance.finish();
        }
        finish();
    }

    /**
     * 支付宝支付
     */
    final void payByAlipay(String sign, String orderInfo) {
        // A new helper is built for each payment; its success callback goes through onPaySuccess,
        // and a failure only shows a toast.
        AliPayUtils aliPayUtils = new AliPayUtils(this);
        aliPayUtils.setSignedInfo(orderInfo, sign);
        aliPayUtils.setPayResultListener(new AliPayUtils.PayResultListener() {
            @Override
            public void onSuccess() {
                onPaySuccess();
            }

            @Override
            public void onFailure() {
                ToastUtil.showBottomMessage("支付失败");
            }
        });
        aliPayUtils.pay();
    }


    /**
     * 查询状态
     */
    final void queryPayResultDelayed(){
        DialogUtil.showWaitDialog(this, "正在获取支付结果...", false);
        // The status query runs one second after the SDK result, not immediately. The wait dialog
        // stays up until orderStatusHandler hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GN100Api.getUnipayStatus(orderId, orderStatusHandler);
            }
        }, 1000);
    }

    @Override
    public void initData2() {
        // Defaults to 1 when the extra is missing, so an unlabelled order is treated as a course
        // purchase in onPaySuccess.
        orderType = getIntent().getIntExtra("order_type_key", 1);
        if ("xiao_wo_third".equals("xiao_wo_store")) {
            alipay.setVisibility(View.GONE);
            weixinPay.setVisibility(View.GONE);
            tvBuyType.setVisibility(View.GONE);
            liantongPay.setVisibility(View.GONE);
        } else{
            tvBuyType.setVisibility(View.VISIBLE);
            alipay.setVisibility(View.VISIBLE);
            weixinPay.setVisibility(View.VISIBLE);
            // The Unicom row appears only for membership orders on a Unicom SIM. This is the only
            // way payType can become 2.
            if(orderType == 11 && Utils.getInstances().getSimType(this) == Utils.SimType.chinaunicom){
                liantongPay.setVisibility(View.VISIBLE);
            } else{
                liantongPay.setVisibility(View.GONE);
            }
        }
        // The SDK is initialised with a listener that ignores results; payment results arrive
        // through payResultListener, given to payOnline.
        Utils.getInstances().initPayContext(this, new Utils.UnipayPayResultListener() {
            @Override
            public void PayResult(String transactionId, int resultCode, int resultInfoCode, String reserver) {
            }
        });
        orderName = getIntent().getStringExtra("order_name_key");
        orderPrice = getIntent().getStringExtra("order_price_key");
        String num = getIntent().getStringExtra("order_num_key");
        String time = getIntent().getStringExtra("order_time_key");
        outTradeId = getIntent().getStringExtra("order_out_trade_id_key");
        courseId = getIntent().getStringExtra("order_course_id_key");
        orderId = getIntent().getStringExtra("order_id_key");

        tvOrderName.setText(orderName);
        // String.valueOf has no effect on an already concatenated String; a null price extra shows
        // as the symbol followed by "null".
        tvOrderPrice.setText(String.valueOf(getString(R.string.price_symbol) + orderPrice));
        tvNum.setText(num);
        tvOrderTime.setText(time);
        pay.setOnClickListener(this);
        alipay.setOnClickListener(this);
        weixinPay.setOnClickListener(this);
        liantongPay.setOnClickListener(this);
    }

    /**
     * 课程暂不支持购买
     */
    final void showCourseUnsupportedDialog() {
        // The message wording depends on orderType: 11 refers to membership, anything else to a
        // lesson.
        DialogUtil.showConfirmDialogCancelable(false, this, "",
                orderType == 11 ? "该会员暂不支持在客户端购买，请前往learn.courses.example进行购买学习。"
                        : "该课时暂不支持在客户端购买，请前往learn.courses.example进行购买学习。",
                "知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /*
     * 申请权限结果处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 100 matches the one passed to TDevice.checkSendSmsPermission in
            // requestUnipayCode. Once the SEND_SMS result arrives, the Unicom code request goes
            // ahead even if permission was denied; a denial only adds a warning toast.
            case 100: {
                for(int index = 0; index < grantResults.length; index++){
                    if(Manifest.permission.SEND_SMS.equals(permissions[index])){
                        if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                            ToastUtil.showBottomMessage("拒绝发送短信权限可能会支付失败");
                        }
                        DialogUtil.showWaitDialog(this, "正在检查支付，请稍候...", true);
                        GN100Api.getUnipayCode(orderPrice, orderType == 11 ? 2 : 1, unipayCodeHandler);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The local payType is the server's product type (1 for courses, 2 for membership) and shadows
     * the field for the user-chosen payment method.
     */
    private void requestUnipayCode(){
        int payType = 1;
        if(orderType == 11){
            payType = 2;
        }
        // When permission is not yet held, nothing is requested here. The request resumes in
        // onRequestPermissionsResult under code 100.
        if (TDevice.checkSendSmsPermission(this, 100)) {
            DialogUtil.showWaitDialog(this, "正在检查支付，请稍候...", true);
            GN100Api.getUnipayCode(orderPrice, payType, unipayCodeHandler);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_alipay: //支付宝支付
                // Each payment row sets payType and shows exactly one selected check image,
                // clearing the other two.
                payType = 0;
                ivWeixinChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivAlipayChecked.setImageResource(R.drawable.selected_pay_mode);
                ivLianTongChecked.setImageResource(R.drawable.unchecked_pay_mode);
                break;
            case R.id.rl_weixin_pay: //微信支付
                payType = 1;
                ivLianTongChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivAlipayChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivWeixinChecked.setImageResource(R.drawable.selected_pay_mode);
                break;
            case R.id.rl_lian_tong_pay: //联通支付
                payType = 2;
                ivAlipayChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivWeixinChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivLianTongChecked.setImageResource(R.drawable.selected_pay_mode);
                break;
            case R.id.pay: //支付
                // Without a selected method, the pre-pay order check is not sent.
                if (payType == -1 && "xiao_wo_third".equals("xiao_wo_third")) {
                    ToastUtil.showBottomMessage(getString(R.string.pay_order_type));
                } else {
                    checkOrderBeforePay();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded to the Unicom SDK so it tracks this activity's lifecycle; onResume mirrors it.
        Utils.getInstances().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.getInstances().onResume(this);
    }
}
