/*
 * Base for the login and register request actions. It owns one TextHttpResponseHandler that
 * decodes bodies as UTF-8, and the subclasses shown here pass it to their GN100Api calls. Its
 * callbacks forward to the abstract onSuccess(String) and onFailure(int). On a transport failure
 * it first shows a toast picked by status code.
 */
package com.teldeto.xiaovo.ui.mode_login_register.http_action;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.ToastUtil;

import org.apache.http.Header;

public abstract class BaseHttpAction {
    /**
     * Taken from the application instance, so string lookups here and in subclasses do not depend
     * on any activity.
     */
    public Context context = AppContext.getInstance().getApplicationContext();
    public TextHttpResponseHandler handler = new TextHttpResponseHandler(
            "UTF-8") {
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            Log.d("wyz", "网络访问失败!!!");
            // Status -1 and 0 each get their own message resource; every other code shows
            // loading_failed.
            switch (statusCode) {
                case -1:
                    ToastUtil.showFailure(context.getString(R.string.tip_request_server_timeout));
                    break;
                case 0:
                    ToastUtil.showFailure(context.getString(R.string.tip_connect_time_exception));
                    break;
                default:
                    ToastUtil.showFailure(context.getString(R.string.loading_failed));
                    break;
            }
            BaseHttpAction.this.onFailure(statusCode);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String response) {
            // The status code and headers are dropped; subclasses see only the body text.
            BaseHttpAction.this.onSuccess(response);
        }

        @Override
        public void onFinish() {
            // loopj calls onFinish after either onSuccess or onFailure, so the shared progress
            // dialog is closed on both paths before onRequestFinished runs.
            super.onFinish();
            DialogUtil.dismissProgressDialog();
            BaseHttpAction.this.onRequestFinished();
        }
    };

    public void onRequestFinished() {
    }

    public abstract void onSuccess(String response);

    public abstract void onFailure(int statusCode);
}
