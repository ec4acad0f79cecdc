/*
 * Runs the first step of registration: the user enters a mobile number, requests an SMS code,
 * enters that code, and once the server confirms it the password-setting screen opens. Text
 * watchers copy the two inputs into username and smsCodeOrPassword and keep the obtain-code and
 * next buttons enabled or disabled to match. A 60-second CountDownTimer keeps the obtain-code
 * button locked after a request, and resetSmsButton is the single place that stops the timer and
 * restores the button. The two HTTP action callbacks decide what happens next. A send failure
 * re-enables the button, an already-used number offers to jump to login, and a verified code moves
 * on to the password screen.
 */
package com.teldeto.xiaovo.ui.mode_login_register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.CheckSmsCodeAction;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.GetSmsCodeHttpAction;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

/**
 * 注册：提交手机号和验证码
 */
public class RegisterActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_phone_number_prefix)
    TextView tvPhoneNumberPrefix;
    @Bind(R.id.tv_obtain_sms_code)
    TextView tvObtainSmsCode;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.iv_clear_username)
    ImageView ivClearUsername;
    @Bind(R.id.iv_clear_password)
    ImageView ivClearPassword;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.et_sms_code_or_password)
    AutoCompleteTextView etSmsCodeOrPassword;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;

    /**
     * Set to true on the first accepted code request and never set back to false.
     * checkRegisterInputs refuses to submit until it is true.
     */
    private boolean smsCodeSent = false;
    /**
     * This field must be declared above countDownTimer, because field initializers run in textual
     * order and the timer reads it. 60 * 1000 gives 60000 ms.
     */
    private long countdownMillis = 60 * 1000L; //60秒获取验证码
    private final String tag = RegisterActivity.class.getSimpleName();
    private final int mode = 0;
    /**
     * Updated only by onUsernameChanged. smsCodeOrPassword is refreshed only by updateNextButton,
     * so both hold whatever was in the field at its last edit.
     */
    String username;//手机号
    String smsCodeOrPassword;//验证码和密码共用
    /**
     * Ticks every 1000 ms. Integer division drops the fraction, so 59500 ms remaining shows as
     * "59秒".
     */
    CountDownTimer countDownTimer = new CountDownTimer(countdownMillis, 1 * 1000L) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvObtainSmsCode.setText((millisUntilFinished / 1000L) + "秒");
        }

        @Override
        public void onFinish() {
            // The button is always re-enabled when the countdown ends, whether or not the number
            // is still valid at that point.
            resetSmsButton(true);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        super.initView();
        // The obtain-code button starts disabled and only turns on once the username watcher sees
        // a valid mobile number.
        tvObtainSmsCode.setEnabled(false);
        tvObtainSmsCode.setSelected(false);

        etUsername.addTextChangedListener(usernameWatcher);
        etUsername.setOnFocusChangeListener(usernameFocusListener);

        etSmsCodeOrPassword.addTextChangedListener(passwordWacther);
        etSmsCodeOrPassword.setOnFocusChangeListener(passwordFocusListener);
        etSmsCodeOrPassword.setOnEditorActionListener(editorActionListener);

        btnNext.setOnClickListener(this);
        // Next stays disabled until both inputs are non-empty; updateNextButton keeps this rule
        // afterwards.
        btnNext.setEnabled(false);
        tvObtainSmsCode.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    private final TextWatcher usernameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            onUsernameChanged();
        }
    };

    /**
     * Runs on every edit of the number. Because it always calls resetSmsButton, editing the number
     * during a countdown cancels it. The button comes back enabled if the new text is a mobile
     * number, for example 11 digits, and stays disabled if it is not, for example "138".
     */
    final void onUsernameChanged() {
        username = etUsername.getText().toString();
        if (StringUtil.isMobileNumber(username)) {
            resetSmsButton(true);
        } else {
            resetSmsButton(false);
        }
        updateNextButton();
    }

    /**
     * Only checks that both values are non-empty. Number format and whether a code was requested
     * are checked later, in checkRegisterInputs. The username value used here is the one cached by
     * onUsernameChanged.
     */
    final void updateNextButton() {
        smsCodeOrPassword = etSmsCodeOrPassword.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(smsCodeOrPassword)) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    private final View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The null check skips the update once unbind has cleared the field.
            if (ivClearUsername != null) {
                // The clear icon is shown only when the field has focus and text. The text watcher
                // ignores focus and looks at the text alone.
                ivClearUsername.setVisibility((hasFocus && !TextUtils.isEmpty(etUsername
                        .getText().toString())) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private final TextWatcher passwordWacther = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            updateNextButton();
        }
    };

    private final View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearPassword != null) {
                ivClearPassword.setVisibility((hasFocus && !TextUtils
                        .isEmpty(etSmsCodeOrPassword.getText().toString()))
                        ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView
            .OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Pressing the keyboard's done action in the code field does the same as tapping
                // next. Returning false leaves the event unconsumed, so default editor handling
                // still runs.
                btnNext.performClick();
            }
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.iv_clear_username:
                // Clearing the text fires the field's text watcher, which hides the icon and
                // refreshes the cached values and buttons.
                etUsername.getText()
                        .clear();
                etUsername.requestFocus();
                break;
            case R.id.iv_clear_password:
                etSmsCodeOrPassword.getText()
                        .clear();
                etSmsCodeOrPassword.requestFocus();
                break;
            case R.id.tv_obtain_sms_code:
                requestSmsCode();
                break;
            case R.id.btn_next:
                submitRegister();
                break;
            case R.id.tv_agreement:
                showAgreement();
                break;

            default:
                break;
        }
    }

    private void showAgreement() {
        UIHelper.startAgreement(getApplicationContext());
    }

    private final GetSmsCodeHttpAction getSmsAction = new GetSmsCodeHttpAction() {
        @Override
        public void onSendFailed() {
            // Stops the countdown and re-enables the button so the user can retry at once.
            resetSmsButton(true);
        }

        @Override
        public void onCodeAlreadySent() {
            /**
             * 账号已经注册，发送一个广播给登录界面，使其填写用户名
             */
            super.onCodeAlreadySent();
            // The button is restored before the dialog opens, so it is usable again if the dialog
            // is dismissed without choosing to log in.
            resetSmsButton(true);
            DialogUtil.showConfirmDialog(RegisterActivity.this, null,
                                         getString(R.string.tip_username_existed),
                                         getString(R.string.login_immediately),
                                         new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(
                                                     DialogInterface dialog, int which) {
                                                 // Hands the current number to this app's receiver
                                                 // for this action, then closes registration.
                                                 Intent intent = new Intent(
                                                         "com.gn100.action.REGISTERED_PHONE_NUMBER");
                                                 intent.putExtra(
                                                         "EXTRA_KEY_PHONE_NUMBER",
                                                         username);
                                                 // setPackage limits delivery to receivers inside
                                                 // this app's own package.
                                                 intent.setPackage(getPackageName());
                                                 sendBroadcast(intent);
                                                 finish();
                                             }
                                         }
                                        );
        }
    };

    private final CheckSmsCodeAction checkSmsAction = new CheckSmsCodeAction() {
        @Override
        public void onSmsCodeVerified() {
            // Passes 1, the number and the verified code on to the password screen. This activity
            // is not finished here, so pressing back returns to it.
            UIHelper.startSettingPassword(getApplicationContext(), 1, username, smsCodeOrPassword);
        }
    };

    private void requestSmsCode() {
        // The network is checked before the number, so when offline the user only sees the network
        // error.
        if(!(TDevice.isNetworkAvailable())){
            ToastUtil.showNetworkError();
            return;
        }
        // The button is locked and the countdown started before the request goes out. If sending
        // fails, onSendFailed undoes both through resetSmsButton.
        if (checkUsernameValid()) {
            smsCodeSent = true;
            tvObtainSmsCode.setSelected(true);
            tvObtainSmsCode.setEnabled(false);
            countDownTimer.start();
            getSmsAction.sendSmsCode(username, "1");
        }
    }

    private boolean checkUsernameValid() {
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username_is_empty));
            return false;
        }
        if (!StringUtil.isMobileNumber(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username));
            return false;
        }
        return true;
    }

    private void submitRegister() {
        if (checkRegisterInputs()) {
            // The progress dialog is shown before verifySmsCode is called, so it covers the whole
            // request.
            DialogUtil.showProgressDialogById(this, R.string.progress_check_verification_code,
                                              false);
            checkSmsAction.verifySmsCode(username, smsCodeOrPassword);
        }
    }

    /**
     * Runs the checks in a fixed order: network, empty number, number format, code requested,
     * empty code. Only the first failing check shows its toast and returns false. For example, a
     * valid number with no code requested yet shows the please-get-code message, even if the code
     * field is filled.
     */
    private boolean checkRegisterInputs() {
        if(!TDevice.isNetworkAvailable()){
            ToastUtil.showFailure(getString(R.string.network_error));
            return false;
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username_is_empty));
            return false;
        }
        if (!StringUtil.isMobileNumber(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username));
            return false;
        }
        if (!smsCodeSent) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_please_sms_code));
            return false;
        }
        if (TextUtils.isEmpty(smsCodeOrPassword)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_verify_is_empty));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks or finish callbacks touch the views after the
        // activity is destroyed.
        countDownTimer.cancel();
    }

    /**
     * Cancels any running countdown first, so a pending tick cannot overwrite the restored label.
     * Then it clears the selected state and sets enabled to the given value.
     */
    final void resetSmsButton(boolean enabled) {
        countDownTimer.cancel();
        tvObtainSmsCode.setText("获取验证码");
        tvObtainSmsCode.setSelected(false);
        tvObtainSmsCode.setEnabled(enabled);
    }
}
