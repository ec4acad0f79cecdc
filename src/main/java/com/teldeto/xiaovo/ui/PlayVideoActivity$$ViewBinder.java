/*
 * Binds PlayVideoActivity's view fields to the views in its layout through ButterKnife, and clears
 * them again. bind looks up each id with findRequiredView, passes the result through castView so
 * it fits the field's type, and assigns it. unbind sets the same fields back to null, in the same
 * order. The description strings appear only in error messages. Adding a view field therefore
 * means adding a lookup-and-assign pair in bind and a null line in unbind.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

/**
 * T is bounded by PlayVideoActivity, so a subclass gets the same fields bound. Every field
 * assigned here is written directly from this package, so none of them can be private.
 */
public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs top to bottom and reuses one local. findRequiredView throws when an id is absent from
     * source, and a view whose class does not fit the field's type makes binding fail at that
     * field. Either way the first failure stops binding: fields above it are already set and
     * fields below it keep their old values. The string argument names the target field, not the
     * id, and it is what the error reports.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three view_play_video_error views are looked up first, so a layout that lacks any of
        // them fails before any other field is set.
        view = finder.findRequiredView(source, R.id.view_play_video_error, "field 'view_play_video_error'");
        target.view_play_video_error = finder.castView(view, R.id.view_play_video_error, "field 'view_play_video_error'");
        view = finder.findRequiredView(source, R.id.tv_play_video_error_status, "field 'tv_play_video_error_status'");
        target.tv_play_video_error_status = finder.castView(view, R.id.tv_play_video_error_status, "field 'tv_play_video_error_status'");
        view = finder.findRequiredView(source, R.id.iv_play_video_error_status, "field 'iv_play_video_error_status'");
        target.iv_play_video_error_status = finder.castView(view, R.id.iv_play_video_error_status, "field 'iv_play_video_error_status'");
        // From here on the description can differ from the id: view_play_video_finish is reported
        // as field 'viewFinishClass', so an error message names the Java field to look for, not
        // the layout id.
        view = finder.findRequiredView(source, R.id.view_play_video_finish, "field 'viewFinishClass'");
        target.viewFinishClass = finder.castView(view, R.id.view_play_video_finish, "field 'viewFinishClass'");
        view = finder.findRequiredView(source, R.id.tv_finish_text, "field 'tvFinishText'");
        target.tvFinishText = finder.castView(view, R.id.tv_finish_text, "field 'tvFinishText'");
        view = finder.findRequiredView(source, R.id.ll_finish_live_broadcast_tip, "field 'llFinishLiveBroadcastTip'");
        target.llFinishLiveBroadcastTip = finder.castView(view, R.id.ll_finish_live_broadcast_tip, "field 'llFinishLiveBroadcastTip'");
        view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
        view = finder.findRequiredView(source, R.id.tv_good, "field 'tvGood'");
        target.tvGood = finder.castView(view, R.id.tv_good, "field 'tvGood'");
        // The ib_finish_* and ib_to_apply ids go into fields with tv prefixes. The declared type
        // of each field, not its prefix, decides which view class is accepted here.
        view = finder.findRequiredView(source, R.id.ib_finish_replay, "field 'tvFinishReplay'");
        target.tvFinishReplay = finder.castView(view, R.id.ib_finish_replay, "field 'tvFinishReplay'");
        view = finder.findRequiredView(source, R.id.ib_finish_next, "field 'tvFinishNext'");
        target.tvFinishNext = finder.castView(view, R.id.ib_finish_next, "field 'tvFinishNext'");
        view = finder.findRequiredView(source, R.id.ib_finish_commit, "field 'tvFinishComment'");
        target.tvFinishComment = finder.castView(view, R.id.ib_finish_commit, "field 'tvFinishComment'");
        view = finder.findRequiredView(source, R.id.ib_to_apply, "field 'tvToApply'");
        target.tvToApply = finder.castView(view, R.id.ib_to_apply, "field 'tvToApply'");
        // The field name tvFirstLoaingContent is used exactly as spelled. Renaming it in the
        // activity means changing both the assignment here and the matching null in unbind.
        view = finder.findRequiredView(source, R.id.view_play_video_first_loading, "field 'viewFirstLoading'");
        target.viewFirstLoading = finder.castView(view, R.id.view_play_video_first_loading, "field 'viewFirstLoading'");
        view = finder.findRequiredView(source, R.id.iv_first_loading, "field 'ivFirstLoading'");
        target.ivFirstLoading = finder.castView(view, R.id.iv_first_loading, "field 'ivFirstLoading'");
        view = finder.findRequiredView(source, R.id.tv_first_loading_content, "field 'tvFirstLoaingContent'");
        target.tvFirstLoaingContent = finder.castView(view, R.id.tv_first_loading_content, "field 'tvFirstLoaingContent'");
        // These three are independent lookups. Each id is searched in the whole source, not inside
        // a previously found view.
        view = finder.findRequiredView(source, R.id.view_play_video_loading, "field 'viewLoading'");
        target.viewLoading = finder.castView(view, R.id.view_play_video_loading, "field 'viewLoading'");
        view = finder.findRequiredView(source, R.id.view_play_video_loading_failed, "field 'viewLoadingFailed'");
        target.viewLoadingFailed = finder.castView(view, R.id.view_play_video_loading_failed, "field 'viewLoadingFailed'");
        view = finder.findRequiredView(source, R.id.btn_loading_failed_reload, "field 'btnLoadingFailedReload'");
        target.btnLoadingFailedReload = finder.castView(view, R.id.btn_loading_failed_reload, "field 'btnLoadingFailedReload'");
        // llRightTool is bound before ivMessage, and llLeftTool before its two icons. This order
        // only decides which missing view is reported first.
        view = finder.findRequiredView(source, R.id.ll_right_tool, "field 'llRightTool'");
        target.llRightTool = finder.castView(view, R.id.ll_right_tool, "field 'llRightTool'");
        view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
        target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
        view = finder.findRequiredView(source, R.id.ll_left_tool, "field 'llLeftTool'");
        target.llLeftTool = finder.castView(view, R.id.ll_left_tool, "field 'llLeftTool'");
        view = finder.findRequiredView(source, R.id.iv_answer_card, "field 'ivAnswerCard'");
        target.ivAnswerCard = finder.castView(view, R.id.iv_answer_card, "field 'ivAnswerCard'");
        view = finder.findRequiredView(source, R.id.iv_write_note, "field 'ivWriteNote'");
        target.ivWriteNote = finder.castView(view, R.id.iv_write_note, "field 'ivWriteNote'");
        // rl_speak is bound as a container with two images and a text. tvSpeaking is the text that
        // PlayVideoActivity$1 rewrites on every tick with the seconds left.
        view = finder.findRequiredView(source, R.id.rl_speak, "field 'rlSpeak'");
        target.rlSpeak = finder.castView(view, R.id.rl_speak, "field 'rlSpeak'");
        view = finder.findRequiredView(source, R.id.iv_speak_normal, "field 'ivSpeakNormal'");
        target.ivSpeakNormal = finder.castView(view, R.id.iv_speak_normal, "field 'ivSpeakNormal'");
        view = finder.findRequiredView(source, R.id.iv_speak_ing, "field 'ivSpeaking'");
        target.ivSpeaking = finder.castView(view, R.id.iv_speak_ing, "field 'ivSpeaking'");
        view = finder.findRequiredView(source, R.id.tv_speak_ing, "field 'tvSpeaking'");
        target.tvSpeaking = finder.castView(view, R.id.tv_speak_ing, "field 'tvSpeaking'");
        // The rl_speak_other group mirrors the one above with a single image: container, image,
        // then text.
        view = finder.findRequiredView(source, R.id.rl_speak_other, "field 'rlSpeakOther'");
        target.rlSpeakOther = finder.castView(view, R.id.rl_speak_other, "field 'rlSpeakOther'");
        view = finder.findRequiredView(source, R.id.iv_speak_other, "field 'ivSpeakOther'");
        target.ivSpeakOther = finder.castView(view, R.id.iv_speak_other, "field 'ivSpeakOther'");
        view = finder.findRequiredView(source, R.id.tv_speak_other, "field 'tvSpeakOther'");
        target.tvSpeakOther = finder.castView(view, R.id.tv_speak_other, "field 'tvSpeakOther'");
        // tvTipMessage2 is bound before the rl_tip_message_1 group, whose container, text, delete
        // image and line_message_1 follow.
        view = finder.findRequiredView(source, R.id.tv_tip_message_2, "field 'tvTipMessage2'");
        target.tvTipMessage2 = finder.castView(view, R.id.tv_tip_message_2, "field 'tvTipMessage2'");
        view = finder.findRequiredView(source, R.id.rl_tip_message_1, "field 'rlTipMessage1'");
        target.rlTipMessage1 = finder.castView(view, R.id.rl_tip_message_1, "field 'rlTipMessage1'");
        view = finder.findRequiredView(source, R.id.tv_tip_message_1, "field 'tvTipMessage1'");
        target.tvTipMessage1 = finder.castView(view, R.id.tv_tip_message_1, "field 'tvTipMessage1'");
        view = finder.findRequiredView(source, R.id.iv_tip_delete_message_1, "field 'ivTipDeleteMessage1'");
        target.ivTipDeleteMessage1 = finder.castView(view, R.id.iv_tip_delete_message_1, "field 'ivTipDeleteMessage1'");
        // There is no castView here. The raw View is assigned, which compiles only if lineMessage1
        // is declared as View or a supertype, so its class is never narrowed.
        view = finder.findRequiredView(source, R.id.line_message_1, "field 'lineMessage1'");
        target.lineMessage1 = view;
        // goBack and ibMore still go through castView, so these fields may declare narrower types
        // than View.
        view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
        target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
        view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
        target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
        view = finder.findRequiredView(source, R.id.rl_bottombar, "field 'rlBottombar'");
        target.rlBottombar = finder.castView(view, R.id.rl_bottombar, "field 'rlBottombar'");
        view = finder.findRequiredView(source, R.id.ib_more, "field 'ibMore'");
        target.ibMore = finder.castView(view, R.id.ib_more, "field 'ibMore'");
        view = finder.findRequiredView(source, R.id.tv_show_note, "field 'tvShowNote'");
        target.tvShowNote = finder.castView(view, R.id.tv_show_note, "field 'tvShowNote'");
        // The seekbar container, the seekbar, and the current-time and duration texts are bound,
        // followed by ivPlay.
        view = finder.findRequiredView(source, R.id.view_play_video_seekbar, "field 'viewPlayVideoSeekbar'");
        target.viewPlayVideoSeekbar = finder.castView(view, R.id.view_play_video_seekbar, "field 'viewPlayVideoSeekbar'");
        view = finder.findRequiredView(source, R.id.seekbar_video, "field 'seekbarVideo'");
        target.seekbarVideo = finder.castView(view, R.id.seekbar_video, "field 'seekbarVideo'");
        view = finder.findRequiredView(source, R.id.tv_video_current_time, "field 'tvVideoCurrentTime'");
        target.tvVideoCurrentTime = finder.castView(view, R.id.tv_video_current_time, "field 'tvVideoCurrentTime'");
        view = finder.findRequiredView(source, R.id.tv_video_duration, "field 'tvVideoDuration'");
        target.tvVideoDuration = finder.castView(view, R.id.tv_video_duration, "field 'tvVideoDuration'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
        target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
        // All four float_layer_* containers are required lookups. A layout missing any one of them
        // fails binding, whether or not that layer is ever shown.
        view = finder.findRequiredView(source, R.id.float_layer_play_video_more_container, "field 'mFloatLayerPlayVideoMoreContainer'");
        target.mFloatLayerPlayVideoMoreContainer = finder.castView(view, R.id.float_layer_play_video_more_container, "field 'mFloatLayerPlayVideoMoreContainer'");
        view = finder.findRequiredView(source, R.id.float_layer_guid_container, "field 'mFloatLayerGuidContainer'");
        target.mFloatLayerGuidContainer = finder.castView(view, R.id.float_layer_guid_container, "field 'mFloatLayerGuidContainer'");
        view = finder.findRequiredView(source, R.id.float_layer_chat_container, "field 'mFloatLayerChatContainer'");
        target.mFloatLayerChatContainer = finder.castView(view, R.id.float_layer_chat_container, "field 'mFloatLayerChatContainer'");
        view = finder.findRequiredView(source, R.id.float_layer_chat_press_container, "field 'mFloatLayerChatPressContainer'");
        target.mFloatLayerChatPressContainer = finder.castView(view, R.id.float_layer_chat_press_container, "field 'mFloatLayerChatPressContainer'");
        // The play container and video_view come next, then noConnWs, ivLock, and the iv_good and
        // iv_free_data images, which keep underscore names as their fields do.
        view = finder.findRequiredView(source, R.id.rl_play_video, "field 'rlVideo'");
        target.rlVideo = finder.castView(view, R.id.rl_play_video, "field 'rlVideo'");
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.no_conn_ws, "field 'noConnWs'");
        target.noConnWs = finder.castView(view, R.id.no_conn_ws, "field 'noConnWs'");
        view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
        target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
        view = finder.findRequiredView(source, R.id.iv_good, "field 'iv_good'");
        target.iv_good = finder.castView(view, R.id.iv_good, "field 'iv_good'");
        view = finder.findRequiredView(source, R.id.iv_free_data, "field 'iv_free_data'");
        target.iv_free_data = finder.castView(view, R.id.iv_free_data, "field 'iv_free_data'");
        // The four view_video_thumbs_* views are the last lookups, so a failure here leaves every
        // earlier field already assigned.
        view = finder.findRequiredView(source, R.id.view_video_thumbs_ll, "field 'thumbsLL'");
        target.thumbsLL = finder.castView(view, R.id.view_video_thumbs_ll, "field 'thumbsLL'");
        view = finder.findRequiredView(source, R.id.view_video_thumbs_time_text, "field 'tvThumbsTime'");
        target.tvThumbsTime = finder.castView(view, R.id.view_video_thumbs_time_text, "field 'tvThumbsTime'");
        view = finder.findRequiredView(source, R.id.view_video_thumbs_image, "field 'ivThumbs'");
        target.ivThumbs = finder.castView(view, R.id.view_video_thumbs_image, "field 'ivThumbs'");
        view = finder.findRequiredView(source, R.id.view_video_thumbs_progress, "field 'pbThumbs'");
        target.pbThumbs = finder.castView(view, R.id.view_video_thumbs_progress, "field 'pbThumbs'");
    }

    /**
     * Nulls each field that bind sets, one line per field in bind's order, so the activity drops
     * its references to the bound views. It only writes fields and does no lookups, so it also
     * runs without error after a bind that stopped part way.
     */
    @Override public void unbind(T target) {
        target.view_play_video_error = null;
        target.tv_play_video_error_status = null;
        target.iv_play_video_error_status = null;
        target.viewFinishClass = null;
        target.tvFinishText = null;
        target.llFinishLiveBroadcastTip = null;
        target.tvRank = null;
        target.tvGood = null;
        target.tvFinishReplay = null;
        target.tvFinishNext = null;
        target.tvFinishComment = null;
        target.tvToApply = null;
        target.viewFirstLoading = null;
        target.ivFirstLoading = null;
        target.tvFirstLoaingContent = null;
        target.viewLoading = null;
        target.viewLoadingFailed = null;
        target.btnLoadingFailedReload = null;
        target.llRightTool = null;
        target.ivMessage = null;
        target.llLeftTool = null;
        target.ivAnswerCard = null;
        target.ivWriteNote = null;
        target.rlSpeak = null;
        target.ivSpeakNormal = null;
        target.ivSpeaking = null;
        target.tvSpeaking = null;
        target.rlSpeakOther = null;
        target.ivSpeakOther = null;
        target.tvSpeakOther = null;
        target.tvTipMessage2 = null;
        target.rlTipMessage1 = null;
        target.tvTipMessage1 = null;
        target.ivTipDeleteMessage1 = null;
        // lineMessage1 is cleared like the cast fields, even though bind assigned it without
        // castView.
        target.lineMessage1 = null;
        target.rlTopbar = null;
        target.goBack = null;
        target.rlBottombar = null;
        target.ibMore = null;
        target.tvShowNote = null;
        target.viewPlayVideoSeekbar = null;
        target.seekbarVideo = null;
        target.tvVideoCurrentTime = null;
        target.tvVideoDuration = null;
        target.ivPlay = null;
        target.mFloatLayerPlayVideoMoreContainer = null;
        target.mFloatLayerGuidContainer = null;
        target.mFloatLayerChatContainer = null;
        target.mFloatLayerChatPressContainer = null;
        target.rlVideo = null;
        target.mVideoView = null;
        target.noConnWs = null;
        target.ivLock = null;
        target.iv_good = null;
        target.iv_free_data = null;
        target.thumbsLL = null;
        target.tvThumbsTime = null;
        target.ivThumbs = null;
        // pbThumbs is also the last field bind assigns, so the two lists end together. A field
        // added to bind but not here would keep its view after unbind.
        target.pbThumbs = null;
    }
}
