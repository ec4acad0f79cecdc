/*
 * Drives the phone-number login screen. initView wires text, focus, editor and click listeners and
 * registers a broadcast receiver, and initData fills the username and country prefix from
 * UserManager. The text watchers keep the clear icons and the login button's enabled state in step
 * with the inputs, caching their text in username and password. Login validates those cached
 * values and hands them to an HTTP action whose success path broadcasts a user change and closes
 * the activity. Broadcasts from the register and retrieve-password flows either close this screen
 * or prefill the username, and onDestroy unregisters the receiver.
 */
package com.teldeto.xiaovo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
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
import com.teldeto.xiaovo.ui.mode_login_register.http_action.UserLoginHttpAction;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.UIHelper;

/**
 * 功能：登录界面Fragment<br/>
 */
public class UserLoginFragment extends CommonFragment {
    private final int requestCode = 0;
    @Bind(R.id.tv_phone_number_prefix)
    TextView tvPhoneNumberPrefix;
    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.iv_clear_username)
    ImageView ivClearUsername;
    @Bind(R.id.et_sms_code_or_password)
    AutoCompleteTextView etSmsCodeOrPassword;
    @Bind(R.id.iv_clear_password)
    ImageView ivClearPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_retrieve_pass_word)
    TextView tvRetrievePassWord;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    /**
     * Shared by the watchers, validation, the retrieve-password launch and the receiver. Each text
     * change re-reads it from etUsername through updateLoginButtonState.
     */
    String username;
    private String phoneNumberPrefix;
    /**
     * Only updateLoginButtonState writes this, so login sends the value seen at the last text
     * change rather than reading the field again.
     */
    private String password;
    private DoubleClickExitHelper exitHelper;
    private final TextWatcher usernameWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Shows the clear icon whenever there is text, even without focus. The focus listener
            // hides it again once focus leaves.
            ivClearUsername.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            updateLoginButtonState();

        }
    };
    private final View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The field is nulled by the binder's unbind, so a focus change arriving after that is
            // ignored instead of failing.
            if (ivClearUsername != null) {
                ivClearUsername.setVisibility(hasFocus && !TextUtils.isEmpty(etUsername.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            ivClearPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            updateLoginButtonState();
        }
    };
    private final View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ivClearPassword != null) {
                ivClearPassword.setVisibility(hasFocus && !TextUtils.isEmpty(etSmsCodeOrPassword.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            //EditorInfo.IME_ACTION_DONE的值为6
            if (6 == actionId) {
                // Sends the done action through the login button's click, so it takes the same
                // onClick and validation path as a tap.
                btnLogin.performClick();
            }
            return false;
        }
    };

    /**
     * 监听结果:<br/>
     * 1.注册成功<br/>
     * 2.找回密码<br/>
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Registration success closes the host activity. The other two actions carry a number
            // under EXTRA_KEY_PHONE_NUMBER. The cached username takes that value even if it fails
            // isPhoneNumber, but only a valid number is written into the field.
            switch (intent.getAction()) {

                case "com.gn100.action.REGISTER_SUCCESS":
                    // 关闭登录界面
                    getActivity().finish();
                    break;

                case "com.gn100.action.RETRIEVE_PWD_SUCCESS":
                case "com.gn100.action.REGISTERED_PHONE_NUMBER":
                    username = intent.getStringExtra("EXTRA_KEY_PHONE_NUMBER");
                    if (StringUtil.isPhoneNumber(username)) {
                        etUsername.setText(username);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 登录的Action
     */
    UserLoginHttpAction loginAction = new UserLoginHttpAction() {
        @Override
        protected void onLoginSuccess(LoginResult result) {
            //登录成功
            finishLogin();
        }
    };

    /**
     * Enables the button only when both strings are non-empty. For example, "138" with an empty
     * password leaves it disabled. Format and length are checked later, in validateInput.
     */
    final void updateLoginButtonState() {
        username = etUsername.getText().toString();
        password = etSmsCodeOrPassword.getText().toString();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_login;

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        etUsername.addTextChangedListener(usernameWatcher);
        etUsername.setOnFocusChangeListener(usernameFocusListener);
        etSmsCodeOrPassword.addTextChangedListener(passwordWatcher);
        etSmsCodeOrPassword.setOnFocusChangeListener(passwordFocusListener);
        etSmsCodeOrPassword.setOnEditorActionListener(editorActionListener);
        // 设置监听
        tvPhoneNumberPrefix.setOnClickListener(this);
        ivClearUsername.setOnClickListener(this);
        ivClearPassword.setOnClickListener(this);
        tvRetrievePassWord.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // 设置密码隐藏
        etSmsCodeOrPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // 注册广播
        IntentFilter filter = new IntentFilter();    // 接收结果
        filter.addAction("com.gn100.action.REGISTER_SUCCESS");
        filter.addAction("com.gn100.action.RETRIEVE_PWD_SUCCESS");
        filter.addAction("com.gn100.action.REGISTERED_PHONE_NUMBER");
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // fragment.
        getContext().registerReceiver(resultReceiver, filter);
        // 初始化按两次退出帮助类
        exitHelper = new DoubleClickExitHelper(getActivity());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clear_username:// 清除用户名按钮
                // Clearing fires the username watcher, which hides the icon and disables the login
                // button.
                etUsername.getText().clear();
                etUsername.requestFocus();
                break;
            case R.id.iv_clear_password:// 清除密码按钮
                etSmsCodeOrPassword.getText().clear();
                etSmsCodeOrPassword.requestFocus();
                break;
            case R.id.btn_login:    // 登录按钮
                login();
                break;
            case R.id.tv_register:   // 跳转注册
                openRegister();
                break;
            case R.id.tv_retrieve_pass_word:   // 跳转找回密码
                openRetrievePassword();
                break;
        }
    }

    /**
     * 跳转注册页面
     */
    private void openRegister() {
        UIHelper.startRegister(getContext());
    }

    /**
     * 登录
     */
    private void login() {
        // Uses the cached username and password, not a fresh read of the fields.
        if (validateInput()) {
            // 显示登录进度框
            DialogUtil.showProgressDialogById(getActivity(), R.string.progress_login, false);
            loginAction.login(username, password);
        }
    }

    /**
     * 跳转找回密码页面
     */
    private void openRetrievePassword() {
        // Passes the cached username to the retrieve-password screen together with a title text.
        UIHelper.startRetrievePwd(getContext(), username,"找回密码?");
    }

    /**
     * 验证输入的信息
     *
     * @return 是否合法
     */
    private boolean validateInput() {
        // Checks run in order and only the first failure is toasted: no network, then an empty
        // username, then a username that is not a phone number, then a password outside 6 to 20
        // characters. For example, a 5-character password gets the generic password tip, an empty
        // one gets the empty-password tip, and 20 characters passes.
        boolean isOk = false;
        // 判断网络是否断开
        if (!TDevice.hasInternet()) {
            ToastUtil.showToast(getString(R.string.network_error));
        } else if (TextUtils.isEmpty(username)) {
            // username 用户名为空
            ToastUtil.showToast(getString(R.string.tip_error_for_username_is_empty));
        } else if (!StringUtil.isPhoneNumber(username)) {
            // username 用户名不为手机格式
            ToastUtil.showToast(getString(R.string.tip_error_for_username));
        } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(getString(R.string.tip_error_for_password_is_empty));
            } else {
                ToastUtil.showToast(getString(R.string.tip_error_for_password));
            }
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void initData() {
        super.initData();
        // setText fires the username watcher, which re-reads both fields and sets the button
        // state.
        username = UserManager.getInstance().readUser().username;
        phoneNumberPrefix = UserManager.getInstance().getCountryNumber();
        etUsername.setText(username);
        tvPhoneNumberPrefix.setText(phoneNumberPrefix);
    }

    /**
     * 结束登录
     */
    final void finishLogin() {
        Intent data = new Intent();
        data.putExtra("EXTRA_KEY_REQUEST_CODE", 0);
        // 发送用户变更的广播
        getContext().sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        getActivity().finish();
    }

    /**
     * 设置用户名
     *
     * @param username 用户名
     */
    public void setUsername(String username) {
        // Assumes the view is bound. The text passes through the username watcher just like typed
        // input.
        etUsername.setText(username);
    }

    public String getUsername() {
        // Returns an empty string once the view has been unbound, instead of failing.
        return etUsername != null ? etUsername.getText().toString() : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        getContext().unregisterReceiver(resultReceiver);
    }
}
