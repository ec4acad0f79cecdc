/*
 * Turns the play-info reply into the activity's play plan, then either applies it or shows an
 * error. The raw text goes through parsePlayInfo and is parsed into playPlanInfo. A non-null plan
 * without an error is stored via updatePlanInfo, fills the finish text and teacherId, picks
 * defaultIndex, and then applyPlayPlan runs. Error replies, parse exceptions and transport
 * failures all set playState to -1 before an error is shown.
 */
package com.teldeto.xiaovo.ui;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.teldeto.xiaovo.bean.PlayPlanInfoResult;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.Header;

import java.util.List;

/**
 * 播放信息回调：解析播放计划，选出默认清晰度并应用；失败时显示错误。
 */
class PlayInfoHandler extends TextHttpResponseHandler {

    private final PlayVideoActivity activity;

    PlayInfoHandler(final PlayVideoActivity activity, final String encoding) {
        super(encoding);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
        TLog.info("PLAYER", "playInfo " + responseString);
        try {
            // 解析返回参数
            final String jsonString = PlayVideoActivity.parsePlayInfo(activity, responseString);
            activity.playPlanInfo = StringUtil.fromJson(jsonString, PlayPlanInfoResult.class);
            if (activity.playPlanInfo != null && activity.playPlanInfo.error == null) {
                PlayVideoActivity.updatePlanInfo(activity, jsonString);

                if (null != activity.playPlanInfo.section) {
                    activity.tvFinishText.setText(activity.playPlanInfo.section.name + " " + activity.playPlanInfo.section.desc);
                }

                activity.teacherId = activity.playPlanInfo.plan.teacherId;

                final List<PlayPlanInfoResult.StreamEntity> streamList = activity.streamList;

                // Scans the activity's current streamList for the stream whose name matches
                // default_clear, ignoring case. With duplicate names the last match wins. With no
                // match, or an empty default_clear, defaultIndex keeps its previous value.
                for (int i = 0; i < streamList.size(); i++) {
                    final PlayPlanInfoResult.StreamEntity streamEntity = streamList.get(i);
                    if (!TextUtils.isEmpty(activity.playPlanInfo.default_clear) && activity.playPlanInfo.default_clear.equalsIgnoreCase(streamEntity.name)) {
                        activity.defaultIndex = i;
                    }
                }
                activity.applyPlayPlan();

            } else {
                activity.playState = -1;
                // A non-null plan reaching this point always has its error set. Codes other than
                // -410 keep classId and courseId and show their specific error, while -410 or a
                // null plan fall to the generic play error.
                if (activity.playPlanInfo != null && ("-410".equals(activity.playPlanInfo.error.code) == false)) {
                    activity.classId = activity.playPlanInfo.plan.classId;
                    activity.courseId = activity.playPlanInfo.plan.courseId;
                    PlayVideoActivity.showErrorCode(activity, activity.playPlanInfo.error.code);

                    // Only code -412 also keeps the teacherId from the plan.
                    if ("-412".equalsIgnoreCase(activity.playPlanInfo.error.code)) {
                        activity.teacherId = activity.playPlanInfo.plan.teacherId;
                    }
                } else {
                    activity.showPlayError();
                }
            }

        } catch (Exception e) {
            TLog.error("PLAYER", e.getLocalizedMessage());
            activity.playState = -1;
            activity.showPlayError();
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        TLog.info("PLAYER", "playInfo load failed");
        activity.playState = -1;
        activity.showPlayError();
    }
}
