/*
 * Runs a phone-number login screen in two network steps: the user requests an SMS code, then the
 * login button has the code checked and, once it passes, logs in with the same number and code.
 * Text watchers keep the username and smsCode fields in step with the two inputs and enable the
 * code and login buttons from them, while a 60-second CountDownTimer locks the code button after
 * each request. initView wires the listeners and registers a broadcast receiver that onDestroy
 * unregisters, and onDestroyView cancels the timer. On a successful login it broadcasts a user
 * change and finishes the host activity.
 */
package com.teldeto.xiaovo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.bean.LoginResult;
import com.teldeto.xiaovo.ui.DoubleClickExitHelper;
import com.teldeto.xiaovo.ui.mode_login_register.LoginActivity;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.CheckSmsCodeAction;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.GetSmsCodeHttpAction;
import com.teldeto.xiaovo.ui.mode_login_register.http_action.SmsLoginHttpAction;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

/**
 * 短信登录的Fragment
 */
public class SmsLoginFragment extends CommonFragment {
    private final String tag = LoginActivity.class.getSimpleName();
    /**
     * UI
     */
    @Bind(R.id.tv_phone_number_prefix) TextView tvPhoneNumberPrefix;
    @Bind(R.id.et_username) AutoCompleteTextView etUsername;
    @Bind(R.id.iv_clear_username) ImageView ivClearUsername;
    @Bind(R.id.et_sms_code_or_password) AutoCompleteTextView etSmsCodeOrPass;
    @Bind(R.id.iv_clear_password) ImageView ivClearPassword;
    @Bind(R.id.btn_login) Button btnLogin;
    @Bind(R.id.tv_obtain_sms_code) TextView tvObtainSmsCode;
    @Bind(R.id.tv_register) TextView tvRegister;
    @Bind(R.id.tv_retrieve_pass_word) TextView tvRetrievePassWord;
    /**
     * Data
     */
    private final int initialCount = 0;
    /**
     * Read only once, when countDownTimer is built just below, so the timer always runs 60 000 ms
     * and changing this field later has no effect on it; it must stay declared above the timer for
     * the initializer to use it.
     */
    private int countdownMillis = 60 * 1000;
    private boolean smsCodeEnabled = true;//短信验证码按钮的状态
    /**
     * Set to true as soon as requestSmsCode passes its checks, before the request returns, and
     * never set back to false in this class, even when sending fails; checkLoginInput refuses to
     * log in while it is false.
     */
    private boolean smsCodeSent = false;// 验证码发送状态

    /**
     * Ticks once a second: a tick with 42 300 ms left shows 42秒 because integer division drops the
     * fraction. When time runs out, resetSmsCodeButton(true) restores the label and makes the
     * button clickable again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(countdownMillis, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvObtainSmsCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            resetSmsCodeButton(true);//倒计时结束 恢复获取验证码按钮初始状态
        }
    };

    /**
     * http请求用到的数据
     */
    String username;//用户名
    String smsCode;//验证码
    private String phoneNumberPrefix;
    private DoubleClickExitHelper exitHelper;

    public SmsLoginFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sms_login;
    }

    /**
     * 重置获取短信按钮的状态，是否可点击（false为灰色不可点击）
     *
     * @param enabled
     */
    private void resetSmsCodeButton(boolean enabled) {
        // Cancelling first matters when this is called mid-countdown: otherwise a later onTick
        // would overwrite the restored label with a seconds count.
        cancelCountDown();//取消倒计时
        tvObtainSmsCode.setSelected(false);//设置未选中
        tvObtainSmsCode.setText("获取验证码");

        tvObtainSmsCode.setEnabled(enabled);//设置点击事件是否可用
    }

    /**
     * 取消倒计时
     */
    final void cancelCountDown() {
        countDownTimer.cancel();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvObtainSmsCode.setOnClickListener(this);
        // The code button starts disabled and becomes clickable only when onUsernameChanged sees a
        // phone number, which also happens when initData pre-fills the field.
        tvObtainSmsCode.setEnabled(false);//设置点击事件是否可用
        tvObtainSmsCode.setSelected(false);//设置未选中
        etUsername.addTextChangedListener(usernameWatcher);// 输入框清空按钮
        etUsername.setOnFocusChangeListener(usernameFocusListener);
        etSmsCodeOrPass.addTextChangedListener(passwordWatcher);// 输入框清空按钮
        etSmsCodeOrPass.setOnFocusChangeListener(passwordFocusListener);
        etSmsCodeOrPass.setOnEditorActionListener(editorActionListener);
        tvPhoneNumberPrefix.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        tvRetrievePassWord.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        etSmsCodeOrPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.REGISTER_SUCCESS");
        filter.addAction("com.gn100.action.RETRIEVE_PWD_SUCCESS");
        filter.addAction("com.gn100.action.REGISTERED_PHONE_NUMBER");
        // Registered each time initView runs and unregistered in onDestroy; the receiver reacts to
        // the three actions added above.
        getContext().registerReceiver(receiver,filter);
        exitHelper = new DoubleClickExitHelper(getActivity());
    }

    @Override
    public void initData() {
        super.initData();
        username = UserManager.getInstance().readUser().username;
        phoneNumberPrefix = UserManager.getInstance().getCountryNumber();

        // setText fires usernameWatcher, so a stored valid number immediately enables the code
        // button and refreshes the login button state.
        etUsername.setText(username);
        tvPhoneNumberPrefix.setText(phoneNumberPrefix);

    }

    /**
     * 密码输入框内容变化事件
     */
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            // updateLoginButtonState also copies the field text into smsCode, which attemptLogin
            // later sends, so this watcher keeps smsCode current.
            updateLoginButtonState();//更新登陆按钮的状态
        }
    };
    /**
     * 用户名输入框内容变化事件
     */
    private final TextWatcher usernameWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearUsername.setVisibility(TextUtils.isEmpty(s)
                    ? View.INVISIBLE
                    : View.VISIBLE);

            onUsernameChanged();//用户名变化后的操作如状态重置等
        }
    };
    /**
     * 密码输入框焦点变化事件监听器
     */
    private final View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The view can be null after unbind while focus events may still arrive; the clear
            // icon shows only while the field is focused and not empty.
            if (ivClearPassword != null) {
                ivClearPassword.setVisibility(hasFocus
                        && !TextUtils.isEmpty(etSmsCodeOrPass.getText().toString())
                        ? View.VISIBLE
                        : View.INVISIBLE);
            }
        }
    };
    /**
     * 用户名输入框焦点变化监听器
     */
    private final View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Same rule as the code field: the clear icon is visible only when focused with text,
            // and the null check covers focus events after unbind.
            if (ivClearUsername != null) {
                ivClearUsername.setVisibility(hasFocus
                        && !TextUtils.isEmpty(etUsername.getText().toString())
                        ? View.VISIBLE
                        : View.INVISIBLE);
            }
        }
    };
    /**
     * 编辑框事件监听器
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // The Done key acts like a tap on the login button; returning false leaves the
                // editor's default Done handling to run as well.
                btnLogin.performClick();
            }
            return false;
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // REGISTER_SUCCESS closes the host activity outright. The other two copy the extra
            // into username and put it in the input only when it is a phone number, which through
            // the watcher re-evaluates both buttons. Any other action does nothing.
            switch (intent.getAction()) {
                case "com.gn100.action.REGISTER_SUCCESS":
                    getActivity().finish();
                    break;
                case "com.gn100.action.RETRIEVE_PWD_SUCCESS":
                case "com.gn100.action.REGISTERED_PHONE_NUMBER":
                    username = intent.getStringExtra("EXTRA_KEY_PHONE_NUMBER");
                    if(StringUtil.isPhoneNumber(username)){
                        etUsername.setText(username);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_username:
                // Clearing the text fires the watcher, which disables the code button and the
                // login button.
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;
            case R.id.iv_clear_password:
                etSmsCodeOrPass.getText().clear();
                etSmsCodeOrPass.requestFocus();
                break;
            case R.id.tv_obtain_sms_code:
                requestSmsCode();
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_retrieve_pass_word:
                openRetrievePassword();
                break;
        }
    }

    /**
     * 打开注册activity
     */
    private void openRegister() {
        UIHelper.startRegister(getContext());
    }

    /**
     * 打开找回密码activity
     */
    private void openRetrievePassword() {
        UIHelper.startRetrievePwd(getContext(), username, getResources().getString(R.string.top_title_retrieve_pwd));
    }

    /**
     * 校验登录输入框内容
     */
    private void attemptLogin() {
        // Verification runs first. The login request itself is sent from checkSmsCodeAction's
        // onSmsCodeVerified, which reads username and smsCode again at that moment, so edits made
        // while the check is in flight go into the login request.
        if (checkLoginInput()) {
            DialogUtil.showProgressDialogById(getActivity(), R.string.progress_check_verification_code, false);
            checkSmsCodeAction.verifySmsCode(username, smsCode);
        }
    }

    /**
     * 短信验证码校验成功，登录
     */
    final CheckSmsCodeAction checkSmsCodeAction = new CheckSmsCodeAction() {
        @Override
        public void onSmsCodeVerified() {
            // Replaces the verification message with the login progress message before the second
            // request.
            DialogUtil.showProgressDialogById(getActivity(), R.string.progress_login, false);
            smsLoginAction.login(username, smsCode);
        }
    };

    /**
     * 请求登录
     */
    final SmsLoginHttpAction smsLoginAction = new SmsLoginHttpAction() {
        @Override
        protected void onLoginSuccess(LoginResult loginResult) {
            // newUser values 1 and 0 both end in onLoginSuccess; any other value does not call it
            // and only cancels the countdown below.
            if (loginResult.result.newUser == 1) {
                SmsLoginFragment.this.onLoginSuccess();
            }//TODO 老用户登录 使用以前的逻辑吗？
            else if (loginResult.result.newUser == 0) {
                SmsLoginFragment.this.onLoginSuccess();
            }
            SmsLoginFragment.this.cancelCountDown();
        }
    };

    /**
     * 登录成功
     */
    final void onLoginSuccess() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_REQUEST_CODE", 0);
        // The USER_CHANGE broadcast is sent before the host activity is finished.
        getContext().sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        getActivity().finish();
    }

    /**
     * 校验登录的输入
     *
     * @return
     */
    private boolean checkLoginInput() {
        // Checks run in order and only the first failure is shown. For example, a valid number
        // with a typed code but no code ever requested stops at the smsCodeSent check with the
        // please-request-code message.
        boolean b = false;

        if (!TDevice.hasInternet()) {
            ToastUtil.showFailure(getString(R.string.network_error));
        } else if (TextUtils.isEmpty(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username_is_empty));
        } else if (!StringUtil.isPhoneNumber(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username));
        } else if (!smsCodeSent) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_please_sms_code));
        } else if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_verify_is_empty));
        } else {
            b = true;
        }

        return b;
    }

    /**
     * 更新登录按钮的点击状态
     */
    final void updateLoginButtonState() {
        smsCode = etSmsCodeOrPass.getText().toString();
        // Only emptiness decides the button state here; the number's format and whether a code was
        // requested are checked later by checkLoginInput.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(smsCode)) {
            btnLogin.setEnabled(false);//禁用点击事件
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * 当用户名发生变化了发生变化
     */
    final void onUsernameChanged() {
        // Any edit to the number, even one that keeps it valid, resets the code button and cancels
        // a running countdown, so the user can request a new code at once. smsCodeSent stays true.
        username = etUsername.getText().toString();

        if (StringUtil.isPhoneNumber(username)) {
            resetSmsCodeButton(true);
        } else {
            resetSmsCodeButton(false);//不启用点击事件
        }

        updateLoginButtonState();//更新登陆按钮的点击状态
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
        } else
        if (checkUsername()) {
            // The button is locked and the countdown started before the request is sent; if
            // sending fails, getSmsCodeAction restores the button through
            // resetSmsCodeButton(true).
            smsCodeSent = true;
            tvObtainSmsCode.setSelected(true);
            tvObtainSmsCode.setEnabled(false);//不可点击
            countDownTimer.start();//开始倒计时

            getSmsCodeAction.sendSmsCode(username, "4");
        }
    }

    /**
     * 获取短信验证码
     */
    final GetSmsCodeHttpAction getSmsCodeAction = new GetSmsCodeHttpAction() {

        @Override
        public void onSendFailed() {
            // Cancels the countdown and re-enables the button so the user can retry at once.
            resetSmsCodeButton(true);
        }
    };

    /**
     * 校验输入的用户名
     *
     * @return
     */
    private boolean checkUsername() {
        boolean b = false;
        // Runs the same two username checks as checkLoginInput, without the network test, which
        // requestSmsCode makes itself.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username_is_empty));
        } else if (!StringUtil.isPhoneNumber(username)) {
            ToastUtil.showFailure(getString(R.string.tip_error_for_username));
        } else {
            b = true;
        }

        return b;
    }

    /**
     * View销毁时取消倒计时
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks that would otherwise write to tvObtainSmsCode after the views are released.
        cancelCountDown();
    }

    public void setUsername(String username) {
        // Goes through the same watcher as typing, so both buttons and the username field update.
        etUsername.setText(username);
    }

    public String getUsername() {
        // Returns an empty string rather than failing when the view is not bound.
        return etUsername != null ? etUsername.getText().toString() : "";
    }
}
