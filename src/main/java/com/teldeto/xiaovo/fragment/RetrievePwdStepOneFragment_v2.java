/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * and has the code checked before the hosting RetrievePwdActivity shows its next page. initView
 * wires the text watchers, focus listeners and clicks. Typing the number enables the request-code
 * button only for a mobile number, and typing the code enables the submit button. Requesting a
 * code starts a 60-second countdown on that button, and the HTTP handlers reset the button early
 * on failure or after a successful check. phoneNumber, phonePrefix and verifyCode are shared state
 * that the watchers refresh and that validation and both API calls read.
 */
package com.teldeto.xiaovo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.ui.mode_login_register.RetrievePwdActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 找回密码第一步 <br>
 * 用户输入手机号并获取、校验短信验证码 <p>
 */
public class RetrievePwdStepOneFragment_v2 extends CommonFragment {

    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.iv_clear_username)
    ImageView ivClearUsername;
    @Bind(R.id.et_verify)
    AutoCompleteTextView etVerify;
    @Bind(R.id.iv_clear_verify)
    ImageView ivClearVerify;
    @Bind(R.id.tv_phone_number_prefix)
    TextView tvPhoneNumberPrefix;
    @Bind(R.id.tv_request_verify)
    TextView tvRequestVerify;
    @Bind(R.id.btn_retrieve)
    TextView btnRetrieve;
    public boolean isPhoneMode = true;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    /**
     * Kept in step with etUsername by the watchers, and appended to phonePrefix for both API
     * calls; for example, "+86" and "123456" give "+86123456".
     */
    public String phoneNumber;
    public String phonePrefix;
    public String verifyCode;
    String tag = RetrievePwdStepOneFragment_v2.class.getSimpleName();
    ///////////////////////////////////////////////////////////////////////////
    // 用户名输入控件 方法
    ///////////////////////////////////////////////////////////////////////////
    private final TextWatcher usernameWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Shows the clear icon only while there is text. onUsernameChanged then re-reads the
            // field and enables the request-code button only for a mobile number.
            ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            onUsernameChanged();
        }
    };

    private final View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear icon shows only while the field is both focused and non-empty, so moving
            // focus away hides it even when text remains.
            if (ivClearUsername != null) {
                String username = etUsername.getText().toString();
                ivClearUsername.setVisibility(hasFocus && !TextUtils.isEmpty(username) ? View.VISIBLE
                        : View.INVISIBLE);
            }
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    //  验证码输入控件 方法
    ///////////////////////////////////////////////////////////////////////////
    private final TextWatcher verifyWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearVerify.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            // Refreshes verifyCode, phoneNumber and the submit button; the username watcher never
            // calls this, so editing only the number leaves the submit button's state as it was.
            updateRetrieveButton();
        }
    };
    private final View.OnFocusChangeListener verifyFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearVerify != null) {
                String code = etVerify.getText().toString();
                ivClearVerify.setVisibility(hasFocus && !TextUtils.isEmpty(code) ? View.VISIBLE
                        : View.INVISIBLE);
            }
        }
    };
    /**
     * Starts true and becomes false at the first requestVerifyCode that passes its checks. Nothing
     * in this class sets it back, so validateInput blocks submission only until a code has been
     * requested once.
     */
    private boolean smsCodeNotSent = true;
    /**
     * Together with tickMillis, this gives a 60-second countdown that updates the request button
     * once per second.
     */
    private long totalMillis = 1000 * 60;
    private long tickMillis = 1000;
    /**
     * 倒计时时间
     */
    final CountDownTimer countDownTimer = new CountDownTimer(totalMillis, tickMillis) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining milliseconds into whole seconds; for example,
            // 42500 becomes "42秒".
            tvRequestVerify.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the idle label and re-enables the button. The handlers call onFinish
            // directly after cancel to get the same reset at once.
            resetRequestVerify(true);
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 网络请求 回调 类
    ///////////////////////////////////////////////////////////////////////////

    private final JsonHttpResponseHandler checkHandler = new JsonHttpResponseHandler(HTTP.UTF_8) {

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            DialogUtil.dismissProgressDialog();
            Result result = new Gson().fromJson(response.toString(), Result.class);
            // On success the activity advances. The countdown is then cancelled and onFinish is
            // called by hand, so the request button is reset and enabled right away.
            if (result.OK()) {
                ((RetrievePwdActivity) getActivity()).showNextPage();
                countDownTimer.cancel();
                countDownTimer.onFinish();
            } else {
                // The progress dialog is already dismissed above, so a rejected code leaves the
                // user on this page with the server's errMsg.
                ToastUtil.showFailure(result.errMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            DialogUtil.dismissProgressDialog();
            ToastUtil.showLoadingFailed();
        }
    };
    private final JsonHttpResponseHandler sendCodeHandler = new JsonHttpResponseHandler(HTTP.UTF_8) {

        @Override
        public void onSuccess(int arg0, Header[] arg1, JSONObject response) {
            TLog.log(tag, response.toString() + " 获得验证码");
            Result result = new Gson().fromJson(response.toString(), Result.class);
            if (result.OK()) {
                // The countdown started in requestVerifyCode keeps running; only a rejected
                // request resets the button early.
                ToastUtil.showSuccess(getAppContext().getString(R.string.tip_send_verification_code_success));
            } else {
                ToastUtil.showFailure(result.errMsg);
                resetRequestVerify(true);
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
            // Cancelling and then calling onFinish stops the countdown and re-enables the button
            // so the user can request again.
            countDownTimer.cancel();
            countDownTimer.onFinish();
            ToastUtil.showLoadingFailed();
        }
    };


    /**
     * Cancels the countdown first, so a pending tick cannot overwrite the label. It then restores
     * the idle label, clears the selected state and sets enabled from enable. Once the views are
     * unbound, the view updates are skipped but the timer is still cancelled.
     */
    private void resetRequestVerify(final boolean enable) {
        countDownTimer.cancel();
        if (tvRequestVerify == null) {
            return;
        }
        tvRequestVerify.setText("获取验证码");
        tvRequestVerify.setSelected(false);
        tvRequestVerify.setEnabled(enable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retrieve_pwd_step_one_v2;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        goBack.setOnClickListener(this);

        // A mobile number passed in the intent fills the field and enables the request-code
        // button. Otherwise the button starts disabled until onUsernameChanged sees a mobile
        // number.
        phoneNumber = getActivity().getIntent()
                .getStringExtra("EXTRA_KEY_PHONE_NUMBER");
        phonePrefix = UserManager.getInstance().getCountryNumber();
        if (StringUtil.isMobileNumber(phoneNumber)) {
            etUsername.setText(phoneNumber);
            resetRequestVerify(true);
        } else {
            resetRequestVerify(false);
        }
        tvPhoneNumberPrefix.setText(phonePrefix);
        // The listeners are attached after the setText above, so that prefill does not fire
        // onUsernameChanged; this is why resetRequestVerify is called by hand there.
        etUsername.addTextChangedListener(usernameWatcher);
        etUsername.setOnFocusChangeListener(usernameFocusListener);


        etVerify.addTextChangedListener(verifyWatcher);
        etVerify.setOnFocusChangeListener(verifyFocusListener);

        tvPhoneNumberPrefix.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        tvRequestVerify.setOnClickListener(this);
        ivClearVerify.setOnClickListener(this);
        btnRetrieve.setOnClickListener(this);

        // Starts disabled; only verifyWatcher enables it, once both fields are non-empty.
        btnRetrieve.setEnabled(false);

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getActivity().getIntent();
        String title = intent.getStringExtra("SETTING_PASS_WORD_TITLE");
        // Uses the title supplied by the launching intent as the header text.
        tvCenter.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // 选择的国家/地区号码前缀
                phonePrefix = data.getStringExtra("EXTRA_KEY_PHONE_PREFIX");
                tvPhoneNumberPrefix.setText(phonePrefix);
                // Re-checks the request-code button against the current number once a new prefix
                // has been chosen.
                onUsernameChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing a field also fires its text watcher, which hides the clear icon and refreshes
        // the button state and the shared fields.
        switch  (v.getId()) {
            case R.id.go_back:
                getActivity().finish();
                break;
            case R.id.iv_clear_username:
                phoneNumber = "";
                etUsername.getText().clear();
                break;
            case R.id.btn_retrieve:
                retrievePassword();
                break;
            case R.id.iv_clear_verify:
                verifyCode = "";
                etVerify.getText().clear();
                break;
            case R.id.tv_request_verify:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so its callbacks stop updating views that are being torn down.
        countDownTimer.cancel();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: a getNetworkType result
     * of 0, no code requested yet, an empty code, then checkUsername.
     */
    private boolean validateInput() {
        if (TDevice.getNetworkType() == 0) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.net_lost));
            return false;
        }
        if (smsCodeNotSent) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.tip_error_for_please_sms_code));
            return false;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.tip_error_for_verify_is_empty));
            return false;
        }

        if (!checkUsername())
            return false;

        return true;
    }

    /**
     * 联动按钮
     */
    final void updateRetrieveButton() {
        // Reads both fields directly, so the button reflects the current text even if the shared
        // fields were set elsewhere.
        verifyCode = etVerify.getText().toString();
        phoneNumber = etUsername.getText().toString();
        if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(phoneNumber)) {
            btnRetrieve.setEnabled(false);
        } else {
            btnRetrieve.setEnabled(true);
        }
    }

    final void onUsernameChanged() {
        phoneNumber = etUsername.getText().toString();
        // The request-code button is enabled only while isMobileNumber accepts the text; any edit
        // also cancels a running countdown through resetRequestVerify.
        if (StringUtil.isMobileNumber(phoneNumber)) {
            resetRequestVerify(true);
        } else {
            resetRequestVerify(false);
        }
    }

    private void retrievePassword() {
        if (!validateInput()) {
            return;
        }
        // The dialog is dismissed by checkHandler in both onSuccess and onFailure. The number sent
        // is the prefix followed by the digits.
        DialogUtil.showProgressDialogById(getActivity(), R.string.progress_check_verification_code, false);
        GN100Api.checkVerify(phonePrefix + phoneNumber, verifyCode,
                checkHandler);
    }

    /**
     * 检查用户名
     */
    private boolean checkUsername() {
        // Shared by submission and code requests, so an invalid number blocks both with the same
        // toast.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.tip_error_for_username_is_empty));
            return false;
        }

        // Because && binds tighter than ||, this rejects any number that isPhoneNumber rejects,
        // and, with the "+86" prefix only, also any number that isMobileNumber rejects.
        if (phonePrefix.equals("+86") && !StringUtil.isMobileNumber(phoneNumber) || !StringUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.tip_error_for_username));
            return false;
        }
        return true;
    }

    /**
     * 请求验证码
     *
     */
    private void requestVerifyCode() {
        // The button is disabled and the countdown started before any response arrives, so
        // repeated taps cannot send a second request; sendCodeHandler re-enables the button on
        // failure.
        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
            return;
        }
        if (!checkUsername()) {
            return;
        }
        smsCodeNotSent = false;
        tvRequestVerify.setEnabled(false);
        countDownTimer.start();
        GN100Api.getVerificationCode(phonePrefix + phoneNumber, "2",
                sendCodeHandler);
    }

}
