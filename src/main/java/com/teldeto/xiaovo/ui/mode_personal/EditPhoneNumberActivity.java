/*
 * Collects a phone number and returns it to the caller with no network request. A tap on tv_right
 * checks only that the field is not empty, then finishes with the text under "phoneNumber" and
 * result -1. go_back finishes without setting a result, and the clear icon empties the field. The
 * field starts empty, and the text watcher toggles the clear icon.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.util.ToastUtil;

public class EditPhoneNumberActivity extends BaseFragmentActivity {
    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_phone_number)
    AutoCompleteTextView etPhoneNumber;
    @Bind(R.id.iv_clear_phone_number)
    ImageView ivClearPhoneNumber;

    /**
     * Holds the text captured by the last validatePhoneNumber call.
     */
    private String phoneNumber;
    private final TextWatcher textWatcher = new EditPhoneNumberTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_phone_number;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_right:
                returnPhoneNumber();
                break;
            case R.id.iv_clear_phone_number:
                clearInput();
                break;
            default:
                break;
        }
    }

    /**
     * 返回手机号到Intent中
     */
    private void returnPhoneNumber() {
        if (validatePhoneNumber()) {
            // The starting intent is reused as the result intent, so its extras are returned too.
            Intent intent = getIntent();
            intent.putExtra("phoneNumber", phoneNumber);
            setResult(-1, intent);
            finish();
        }
    }

    /**
     * 验证输入的手机号
     */
    private boolean validatePhoneNumber() {
        phoneNumber = etPhoneNumber.getText().toString();
        // Only emptiness is checked. Any non-empty text, including spaces or letters, is accepted
        // and returned.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(R.string.tip_error_for_nickname_is_empty, 0, R.drawable.tip_error_icon, 17);
            return false;
        }
        return true;
    }

    /**
     * 清空输入框
     */
    private void clearInput() {
        etPhoneNumber.getText().clear();
    }

    @Override
    public void initView() {
        goBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivClearPhoneNumber.setOnClickListener(this);
        // The watcher shows the clear icon only while the field has text.
        etPhoneNumber.addTextChangedListener(textWatcher);
    }
}
