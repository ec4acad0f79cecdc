/*
 * Second step of a password-reset flow: the user types a new password, which is checked and then
 * sent along with the phone number and verification code held by the step-one fragment. A text
 * watcher keeps the clear icon and the submit button in step with the field, and caches the text
 * in password for validation. The request goes through GN100Api.registerUser with a JSON handler.
 * On an OK result the phone number is broadcast and the activity finishes. The back button and the
 * step-one lookups both assume the host is a RetrievePwdActivity.
 */
package com.teldeto.xiaovo.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.CommonFragment;
import com.teldeto.xiaovo.ui.mode_login_register.RetrievePwdActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.ToastUtil;
import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.google.gson.Gson;
import com.teldeto.xiaovo.bean.Result;
import org.apache.http.Header;
import org.json.JSONObject;

public class RetrievePwdStepTwoFragment_v2 extends CommonFragment {

    @Bind(R.id.et_new_password)
    AutoCompleteTextView etNewPassword;

    @Bind(R.id.iv_clear_new_password)
    ImageView ivClearNewPassword;

    @Bind(R.id.btn_retrieve)
    TextView btnRetrieve;

    @Bind(R.id.go_back)
    View goBack;

    /**
     * Cached copy of the field text. updateRetrieveButton refreshes it on each edit, and the clear
     * icon resets it to empty; validation reads this field, not the view.
     */
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retrieve_pwd_step_two_v2;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        etNewPassword.addTextChangedListener(textWatcher);
        ivClearNewPassword.setOnClickListener(this);
        btnRetrieve.setOnClickListener(this);
        // Starts disabled because the field starts empty; the watcher enables it once text
        // appears.
        btnRetrieve.setEnabled(false);
        goBack.setOnClickListener(this);
        etNewPassword.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                ((RetrievePwdActivity) getActivity()).showPreviousPage();
                break;
            case R.id.btn_retrieve:
                retrievePassword();
                break;
            case R.id.iv_clear_new_password:
                // Clearing the editable fires the watcher, which re-reads the field, hides the
                // icon and disables the button.
                password = "";
                etNewPassword.getText().clear();
                break;
        }
    }

    private final TextWatcher textWatcher = new PasswordWatcher(this);

    final void updateRetrieveButton() {
        password = etNewPassword.getText().toString();

        // Example: an empty field disables the button, while any single character, even a space,
        // enables it, leaving space and length rules to validatePassword.
        if (!TextUtils.isEmpty(password)) {
            btnRetrieve.setEnabled(true);
        } else {
            btnRetrieve.setEnabled(false);
        }
    }

    private void retrievePassword() {
        if (validatePassword()) {
            DialogUtil.showProgressDialogById(getActivity(),
                    R.string.tip_setting, false);

            // Step-one data comes from the activity's fragments[0]. The account sent is the prefix
            // and number joined, so "86" plus "13800000000" becomes "8613800000000".
            RetrievePwdStepOneFragment_v2 fragment1 = (RetrievePwdStepOneFragment_v2) ((RetrievePwdActivity) getActivity())
                    .fragments[0];
            // password is passed twice, in both the password and the confirmation positions.
            GN100Api.registerUser(
                    fragment1.phonePrefix + fragment1.phoneNumber,
                    fragment1.verifyCode, password, password,
                    String.valueOf("2"), responseHandler);
        }
    }

    private JsonHttpResponseHandler responseHandler = new SetPasswordHandler(this, "UTF-8");

    /**
     * Checks run in order and the first failure shows its toast: no network, a space anywhere,
     * empty, then length. "abc def12" fails on the space despite being 9 long, "abc" fails on
     * length, and "abcdef" (6) passes.
     */
    private boolean validatePassword() {
        // Network type 0 is handled as no connection.
        if (TDevice.getNetworkType() == 0) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.net_lost));
        } else if (password.contains(" ")) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.input_pass_error2));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.tip_error_for_password_is_empty));
        } else if (password.length() >= 6 && password.length() <= 20) {
            return true;
        } else {
            ToastUtil.showFailure(getContext().getResources().getString(R.string.tip_error_for_password));
        }
        return false;
    }

    final void notifyRetrieveSuccess() {
        Intent intent = new Intent("com.gn100.action.RETRIEVE_PWD_SUCCESS");
        // Here the step-one fragment is taken from the adapter's item 0, not the fragments array.
        RetrievePwdStepOneFragment_v2 fragment1 = (RetrievePwdStepOneFragment_v2) ((RetrievePwdActivity) getActivity()).adapter
                .getItem(0);
        intent.putExtra("EXTRA_KEY_PHONE_NUMBER", fragment1.phoneNumber);
        getActivity().sendBroadcast(intent);
        // Finishing only after the broadcast has been sent lets receivers get the phone number as
        // the flow ends.
        getActivity().finish();
    }

    /**
     * Static class holding an explicit fragment reference. Each change toggles the clear icon and
     * re-evaluates the button.
     */
    static class PasswordWatcher extends SimpleTextWatcher {
        final RetrievePwdStepTwoFragment_v2 fragment;

        PasswordWatcher(RetrievePwdStepTwoFragment_v2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            super.onTextChanged(s, start, before, count);
            fragment.ivClearNewPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                    : View.VISIBLE);
            fragment.updateRetrieveButton();
        }
    }

    /**
     * Both callbacks dismiss the progress dialog that retrievePassword opened.
     */
    static class SetPasswordHandler extends JsonHttpResponseHandler {
        final RetrievePwdStepTwoFragment_v2 fragment;

        SetPasswordHandler(RetrievePwdStepTwoFragment_v2 fragment, String encoding) {
            super(encoding);
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject response) {
            DialogUtil.dismissProgressDialog();

            final Gson gson = new Gson();
            final Result result = gson.fromJson(response.toString(),
                    Result.class);

            // Success shows a toast and ends the flow; otherwise the server's errMsg is shown and
            // the user stays on this page.
            if (result.OK()) {
                ToastUtil.showSuccess("设置成功");
                fragment.notifyRetrieveSuccess();
            } else {
                ToastUtil.showFailure(result.errMsg);
            }
        }

        /**
         * Only the dialog is closed. The button stays enabled, so the user can submit again.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject errorResponse) {
            // 取消提示框
            DialogUtil.dismissProgressDialog();
        }
    }
}
