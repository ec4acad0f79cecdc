/*
 * Handles the reply to a student comment request and records on the play activity whether the
 * comment went through. A successful reply is parsed into activity.commentResult. Code 0 marks the
 * state as commented. Any other code, or a transport failure, marks it as not commented, but only
 * when the activity reports an active session.
 */
package com.teldeto.xiaovo.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.bean.StudentCommentResult;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 学生评价回调：code 为 0 时置为已评价；否则在会话有效时置为未评价。
 */
class CommentHandler extends JsonHttpResponseHandler {

    private final PlayVideoActivity activity;

    CommentHandler(final PlayVideoActivity activity, final String encoding) {
        super(encoding);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        TLog.info("PLAYER", "comment log : " + response.toString());
        activity.commentResult = StringUtil.fromJson(response.toString(), StudentCommentResult.class);
        if (activity.commentResult.code == 0) {
            activity.updateCommentState(true);
        } else if (activity.hasActiveSession()) {
            activity.updateCommentState(false);
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        // A failure leaves commentResult untouched, and with no active session it changes nothing
        // at all.
        if (activity.hasActiveSession()) {
            activity.updateCommentState(false);
        }
    }
}
