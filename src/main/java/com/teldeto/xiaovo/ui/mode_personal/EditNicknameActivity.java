/*
 * Edits the user's nickname. initView fills the field from the "nick_name_key" extra. A tap on
 * tv_right validates the text, shows a progress dialog and sends the name with the user's uid
 * through GN100Api.setUserInfo, and the reply goes to a response handler built with this activity.
 * returnNickname writes the name into the locally stored user and returns it to the caller under
 * the same key. The nickname field holds the text from the last validation, which is what both the
 * request and returnNickname use.
 */
package com.teldeto.xiaovo.ui.mode_personal;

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
import com.teldeto.xiaovo.bean.User;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

public class EditNicknameActivity extends BaseFragmentActivity {
    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.et_nickname)
    AutoCompleteTextView etNickname;
    @Bind(R.id.iv_clear_nickname)
    ImageView ivClearNickname;

    /**
     * Set by validateNickname. It is only meaningful after a successful validation.
     */
    private String nickname;
    /**
     * One handler instance, bound to this activity, is reused for every submit.
     */
    private BaseStudentJsonHttpResponseHandler responseHandler = new BaseStudentJsonHttpResponseHandler(this);
    private final TextWatcher textWatcher = new EditNicknameTextWatcher(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_right:
                if (validateNickname()) {
                    SetStudnetParams.Params params = new SetStudnetParams.Params();
                    params.nickName = nickname;
                    // The uid comes from the locally stored user and is sent as a string.
                    params.uid = String.valueOf(UserManager.getInstance().readUser().uid);
                    DialogUtil.showProgressDialog(this, "正在更新", false);
                    submitNickname(params);
                }
                break;
            case R.id.iv_clear_nickname:
                clearInput();
                break;
            default:
                break;
        }
    }

    /**
     * 将昵称返回到Intent中
     */
    public void returnNickname() {
        updateLocalNickname(nickname);
        // The starting intent is reused as the result, so its original extras go back to the
        // caller along with the new name.
        Intent intent = getIntent();
        intent.putExtra("nick_name_key", nickname);
        // -1 is the value of Activity.RESULT_OK.
        this.setResult(-1, intent);
        finish();
    }

    /**
     * 更新本地昵称
     */
    public void updateLocalNickname(String nickname) {
        // Reads the stored user, changes only its name and writes the whole user back.
        User user = UserManager.getInstance().readUser();
        user.name = nickname;
        UserManager.getInstance().updateUser(user);
    }

    /**
     * 验证输入的昵称
     */
    private boolean validateNickname() {
        nickname = etNickname.getText().toString();
        // The text is not trimmed, and the space check runs before the empty check. "a b" and " a"
        // are both rejected, and only the plain space character counts.
        if (nickname.contains(" ")) {
            ToastUtil.showErrorToast("昵称不能有空格");
            return false;
        } else if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showErrorToast("昵称不能为空");
            return false;
        }
        return true;
    }

    /**
     * 清空输入框
     */
    private void clearInput() {
        etNickname.getText().clear();
    }

    @Override
    public void initView() {
        go_back.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        ivClearNickname.setOnClickListener(this);

        etNickname.addTextChangedListener(textWatcher);

        String nickName = getIntent().getStringExtra("nick_name_key");
        // Longer nicknames are cut to their first 15 characters, so a 20-character name shows 15.
        // The cursor is then placed at the end.
        if (nickName.length() > 15) {
            nickName = nickName.substring(0, 15);
        }
        etNickname.setText(nickName);
        etNickname.setSelection(nickName.length());
    }

    /**
     * 提交昵称修改
     */
    public void submitNickname(SetStudnetParams.Params params) {
        GN100Api.setUserInfo(params, responseHandler);
    }
}
