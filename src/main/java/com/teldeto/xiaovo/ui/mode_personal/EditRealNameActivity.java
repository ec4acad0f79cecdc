/*
 * Edits the user's real name. initView fills the field from the "real_name_key" extra, and the
 * text watcher limits its length and toggles the clear icon. A tap on tv_right validates the
 * trimmed text, shows a progress dialog and sends the name with the user's uid through
 * GN100Api.setUserInfo, with the reply going to a handler bound to this activity. returnRealName
 * returns realName to the caller with RESULT_OK. Unlike returnNickname, it does not change the
 * locally stored user.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseFragmentActivity;
import com.teldeto.xiaovo.base.BaseStudentJsonHttpResponseHandler;
import com.teldeto.xiaovo.bean.SetStudnetParams;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.ToastUtil;

public class EditRealNameActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_real_name)
    AutoCompleteTextView etRealName;
    @Bind(R.id.iv_clear_real_name)
    ImageView ivClearRealName;

    /**
     * Holds the trimmed text from the last validation, and this is what is sent and returned.
     */
    private String realName;
    private BaseStudentJsonHttpResponseHandler responseHandler = new BaseStudentJsonHttpResponseHandler(this);
    private final TextWatcher textWatcher = new EditRealNameTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_real_name;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_right:
                if (validateRealName()) {
                    SetStudnetParams.Params params = new SetStudnetParams.Params();
                    params.realName = realName;
                    params.uid = String.valueOf(UserManager.getInstance().readUser().uid);
                    DialogUtil.showProgressDialog(this, "正在更新", false);
                    submitRealName(params);
                }
                break;
            case R.id.iv_clear_real_name:
                clearInput();
                break;
            default:
                break;
        }
    }

    /**
     * 将真实姓名返回到Intent中
     */
    public void returnRealName() {
        // The starting intent is reused as the result, so its original extras go back as well.
        Intent intent = getIntent();
        intent.putExtra("real_name_key", realName);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 验证输入的真实姓名
     */
    private boolean validateRealName() {
        // Trimming comes first, so only inner spaces are rejected: " Li " passes as "Li", while
        // "Li Lei" fails. Then come the empty check and StringUtil.isValidName, in that order, and
        // the first failure shows its own toast.
        realName = etRealName.getText().toString().trim();
        if (realName.contains(" ")) {
            ToastUtil.showErrorToast("姓名不能有空格");
            return false;
        } else if (TextUtils.isEmpty(realName)) {
            ToastUtil.showErrorToast("姓名不能为空");
            return false;
        } else if (!StringUtil.isValidName(realName)) {
            ToastUtil.showErrorToast("姓名输入不符合要求");
            return false;
        }
        return true;
    }

    /**
     * 清空输入框
     */
    private void clearInput() {
        etRealName.getText().clear();
    }

    @Override
    public void initView() {
        go_back.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivClearRealName.setOnClickListener(this);

        etRealName.addTextChangedListener(textWatcher);

        // The watcher is attached before the text is set, so the initial text already gets its
        // length limit and icon state. setText treats a null extra as empty text.
        etRealName.setText(getIntent().getStringExtra("real_name_key"));
        etRealName.setSelection(etRealName.length());
    }

    /**
     * 修改真实姓名
     */

    public void submitRealName(SetStudnetParams.Params params) {
        GN100Api.setUserInfo(params, responseHandler);
    }
}
