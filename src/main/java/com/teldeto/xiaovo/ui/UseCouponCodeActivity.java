/*
 * Screen where the user enters a coupon code for one course. The use button trims the code and,
 * when it is not empty, shows a progress dialog and sends the code with the user's uid and the
 * course id. checkHandler then closes the dialog and either returns the parsed order info to the
 * caller with RESULT_OK or shows an error toast.
 */
package com.teldeto.xiaovo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.OrderInfoResult;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

/**
 * 使用优惠码: checks the code for the course passed in "key_course_id" and hands the discounted
 * order info back to BuildOrderActivity under "result_data_key".
 */
public class UseCouponCodeActivity extends BaseActivity {
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.et_coupon_code)
    EditText etCouponCode;
    @Bind(R.id.tv_use_coupon)
    TextView tvUseCoupon;

    /**
     * Read from the starting intent in initData2; 0 when the extra is missing, and sent as "0" in
     * that case.
     */
    private int courseId;

    /**
     * Both callbacks dismiss the progress dialog shown in onClick before doing anything else.
     */
    private TextHttpResponseHandler checkHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.dismissProgressDialog();
            ToastUtil.showBottomMessage(getString(R.string.loading_failed));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.dismissProgressDialog();
            // jsonToObject returns null on malformed JSON, which leads to the parse-error toast
            // instead of a crash.
            OrderInfoResult result = StringUtil.jsonToObject(responseString, OrderInfoResult.class);
            if (result == null) {
                ToastUtil.showBottomMessage(getString(R.string.parser_error));
            } else if (result.OK() && result.result != null) {
                // The starting intent is reused as the reply, so the caller gets back its own
                // extras plus result_data_key.
                Intent intent = getIntent();
                intent.putExtra("result_data_key", result.result);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showBottomMessage(result.errMsg);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_coupon_code;
    }

    @Override
    public void initView2() {
        goBack.setOnClickListener(this);
        tvUseCoupon.setOnClickListener(this);
    }

    @Override
    public void initData2() {
        courseId = getIntent().getIntExtra("key_course_id", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_use_coupon:
                // Trimmed so a code of only spaces counts as empty: "  " becomes "" and shows
                // coupon_code_empty with no request.
                String code = etCouponCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showBottomMessage(getString(R.string.coupon_code_empty));
                    return;
                }
                DialogUtil.showProgressDialog(this, getString(R.string.loading), false);
                // The uid and the course id are both sent as strings.
                GN100Api.useCouponCode(String.valueOf(UserManager.getInstance().getUid()), code, String.valueOf(courseId), checkHandler);
                break;
        }
    }
}
