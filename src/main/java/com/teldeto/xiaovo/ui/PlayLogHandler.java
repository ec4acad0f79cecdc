/*
 * Receives the reply to a play-log upload and only writes the JSON body to the PLAYER log. It
 * changes no activity state, and its failure callbacks are not overridden.
 */
package com.teldeto.xiaovo.ui;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 播放日志回调：输出返回结果日志。
 */
class PlayLogHandler extends JsonHttpResponseHandler {

    private final PlayVideoActivity activity;

    PlayLogHandler(final PlayVideoActivity activity, final String encoding) {
        super(encoding);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        TLog.info("PLAYER", "play log : " + response.toString());
    }
}
