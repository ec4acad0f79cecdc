/*
 * Response handler for saving profile edits: it closes the progress dialog, toasts success or
 * failure, and on success calls back into whichever edit screen sent the request. Success needs a
 * non-null body that Gson parses into a Result whose OK() is true; anything else, an HTTP failure
 * or malformed JSON ends in the same failure toast.
 */
package com.teldeto.xiaovo.base;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.ui.ChoiceGradeActivity;
import com.teldeto.xiaovo.ui.ChoiceSchoolActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditNicknameActivity;
import com.teldeto.xiaovo.ui.mode_personal.EditRealNameActivity;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

/**
 * 个人中心修改昵称、真实姓名、学校、年级的保存结果处理
 *
 */

public class BaseStudentJsonHttpResponseHandler extends TextHttpResponseHandler {
    /**
     * Screen that sent the request; its concrete class picks the success follow-up.
     */
    private Activity activity;

    public BaseStudentJsonHttpResponseHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发送修改昵称广播
     *
     */
    public void sendEditNickBroadcast() {
        Intent intent = new Intent();
        // Receivers registered for this action learn that the nickname changed.
        intent.setAction("intent_action_edit_nick_key");
        activity.sendBroadcast(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String
            responseString, Throwable throwable) {
        DialogUtil.dismissProgressDialog();

        // Every status code takes the same branch, so all HTTP failures show one toast.
        switch (statusCode) {
            default:
                ToastUtil.showFailure("保存失败");
                break;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String
            responseString) {
        DialogUtil.dismissProgressDialog();

        try {
            Result result;
            // Gson yields null for an empty body, which falls to the failure toast like an
            // explicit non-OK result.
            if (null != responseString && (result = new Gson().fromJson(responseString, Result.class)) != null && result.OK()) {
                ToastUtil.showSuccess("保存成功");

                // The checks are independent ifs; for a nickname edit the broadcast goes out
                // before the activity gets its result back.
                if (activity instanceof EditNicknameActivity) {
                    sendEditNickBroadcast();
                    ((EditNicknameActivity) activity)
                            .returnNickname();
                }

                if (activity instanceof EditRealNameActivity) {
                    ((EditRealNameActivity) activity)
                            .returnRealName();
                }

                if (activity instanceof ChoiceSchoolActivity) {
                    ((ChoiceSchoolActivity) activity)
                            .confirmSelection();
                }

                if (activity instanceof ChoiceGradeActivity) {
                    ((ChoiceGradeActivity) activity).finish();
                }

            } else {
                ToastUtil.showFailure("保存失败");

            }
        } catch (JsonSyntaxException e) {
            // Only JSON syntax errors are caught here; other exceptions from the callbacks
            // propagate.
            e.printStackTrace();
            ToastUtil.showFailure("保存失败");
        }
    }
}
