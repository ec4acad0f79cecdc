package com.teldeto.xiaovo.fragment;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.bean.Result;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONObject;

class RetrievePwdStepTwoFragment_v2$2 extends JsonHttpResponseHandler {
    final RetrievePwdStepTwoFragment_v2 fragment;

    RetrievePwdStepTwoFragment_v2$2(RetrievePwdStepTwoFragment_v2 fragment, String encoding) {
        super(encoding);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        // Dismissed first so the progress dialog closes whether the server accepts or rejects the
        // change.
        DialogUtil.dismissProgressDialog();

        final Gson gson = new Gson();
        // Parses the whole response body, and only a result whose OK() is true counts as success.
        final Result result = gson.fromJson(response.toString(),
                Result.class);

        if (result.OK()) {
            ToastUtil.showSuccess("设置成功");
            // Ends the activity through the fragment's broadcast, so this must run after the toast
            // is queued.
            fragment.notifyRetrieveSuccess();
        } else {
            // The server's own error text is shown and the user stays on this page to retry.
            ToastUtil.showFailure(result.errMsg);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        // 取消提示框
        DialogUtil.dismissProgressDialog();
    }
}
