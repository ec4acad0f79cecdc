/*
 * Fills the player activity's view fields from a layout source and clears them again. `bind` looks
 * up each of the 22 views by resource id through the finder, then casts it to the declared type of
 * the field it is assigned to. `unbind` sets those same 22 fields back to null. The fields may
 * only be used between a `bind` call and the matching `unbind`.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.teldeto.xiaovo.R;

/**
 * The type bound `T extends NativePlayerActivity` lets this binder write straight into the
 * activity's package-private fields, with no reflection.
 */
public class NativePlayerActivity$$ViewBinder<T extends NativePlayerActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Each required lookup fails instead of returning null when the id is absent from `source`, so
	 * a layout missing any of these ids stops binding at that view. The quoted description is only
	 * used to name the field in that failure message.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each view is fetched as a plain View and then narrowed by `castView`, whose target type
		// is inferred from the field on the left, such as ViewGroup, TextView or ImageView.
		view = finder.findRequiredView(source, R.id.view_play_video_error, "field 'view_play_video_error'");
		target.view_play_video_error = finder.castView(view, R.id.view_play_video_error, "field 'view_play_video_error'");
		view = finder.findRequiredView(source, R.id.tv_play_video_error_status, "field 'tv_play_video_error_status'");
		target.tv_play_video_error_status = finder.castView(view, R.id.tv_play_video_error_status, "field 'tv_play_video_error_status'");
		view = finder.findRequiredView(source, R.id.iv_play_video_error_status, "field 'iv_play_video_error_status'");
		target.iv_play_video_error_status = finder.castView(view, R.id.iv_play_video_error_status, "field 'iv_play_video_error_status'");
		// Some descriptions follow the Java field name rather than the id, so
		// `view_play_video_finish` lands in `viewFinishClass` and `ib_finish_replay` in
		// `tvFinishReplay`.
		view = finder.findRequiredView(source, R.id.view_play_video_finish, "field 'viewFinishClass'");
		target.viewFinishClass = finder.castView(view, R.id.view_play_video_finish, "field 'viewFinishClass'");
		view = finder.findRequiredView(source, R.id.tv_finish_text, "field 'tvFinishText'");
		target.tvFinishText = finder.castView(view, R.id.tv_finish_text, "field 'tvFinishText'");
		view = finder.findRequiredView(source, R.id.ib_finish_replay, "field 'tvFinishReplay'");
		target.tvFinishReplay = finder.castView(view, R.id.ib_finish_replay, "field 'tvFinishReplay'");
		view = finder.findRequiredView(source, R.id.view_play_video_first_loading, "field 'viewFirstLoading'");
		target.viewFirstLoading = finder.castView(view, R.id.view_play_video_first_loading, "field 'viewFirstLoading'");
		view = finder.findRequiredView(source, R.id.iv_first_loading, "field 'ivFirstLoading'");
		target.ivFirstLoading = finder.castView(view, R.id.iv_first_loading, "field 'ivFirstLoading'");
		view = finder.findRequiredView(source, R.id.tv_first_loading_content, "field 'tvFirstLoaingContent'");
		target.tvFirstLoaingContent = finder.castView(view, R.id.tv_first_loading_content, "field 'tvFirstLoaingContent'");
		view = finder.findRequiredView(source, R.id.view_play_video_loading, "field 'viewLoading'");
		target.viewLoading = finder.castView(view, R.id.view_play_video_loading, "field 'viewLoading'");
		view = finder.findRequiredView(source, R.id.view_play_video_loading_failed, "field 'viewLoadingFailed'");
		target.viewLoadingFailed = finder.castView(view, R.id.view_play_video_loading_failed, "field 'viewLoadingFailed'");
		view = finder.findRequiredView(source, R.id.btn_loading_failed_reload, "field 'btnLoadingFailedReload'");
		target.btnLoadingFailedReload = finder.castView(view, R.id.btn_loading_failed_reload, "field 'btnLoadingFailedReload'");
		view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
		target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
		view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
		target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
		view = finder.findRequiredView(source, R.id.rl_play_video, "field 'rlVideo'");
		target.rlVideo = finder.castView(view, R.id.rl_play_video, "field 'rlVideo'");
		view = finder.findRequiredView(source, R.id.rl_bottombar, "field 'rlBottombar'");
		target.rlBottombar = finder.castView(view, R.id.rl_bottombar, "field 'rlBottombar'");
		// The cast here yields an `IjkVideoView`, so the layout element with this id must be that
		// widget class or a subclass of it, or the cast fails.
		view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
		target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
		view = finder.findRequiredView(source, R.id.seekbar_video, "field 'seekbarVideo'");
		target.seekbarVideo = finder.castView(view, R.id.seekbar_video, "field 'seekbarVideo'");
		view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
		target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
		view = finder.findRequiredView(source, R.id.tv_video_current_time, "field 'tvVideoCurrentTime'");
		target.tvVideoCurrentTime = finder.castView(view, R.id.tv_video_current_time, "field 'tvVideoCurrentTime'");
		view = finder.findRequiredView(source, R.id.tv_video_duration, "field 'tvVideoDuration'");
		target.tvVideoDuration = finder.castView(view, R.id.tv_video_duration, "field 'tvVideoDuration'");
		view = finder.findRequiredView(source, R.id.iv_lock, "field 'ivLock'");
		target.ivLock = finder.castView(view, R.id.iv_lock, "field 'ivLock'");
	}

	/**
	 * Nulls every field assigned in `bind` and touches nothing else, so any listeners or
	 * animations the activity attached to those views are left in place.
	 */
	@Override public void unbind(T target) {
		target.view_play_video_error = null;
		target.tv_play_video_error_status = null;
		target.iv_play_video_error_status = null;
		target.viewFinishClass = null;
		target.tvFinishText = null;
		target.tvFinishReplay = null;
		target.viewFirstLoading = null;
		target.ivFirstLoading = null;
		target.tvFirstLoaingContent = null;
		target.viewLoading = null;
		target.viewLoadingFailed = null;
		target.btnLoadingFailedReload = null;
		target.rlTopbar = null;
		target.goBack = null;
		target.rlVideo = null;
		target.rlBottombar = null;
		target.mVideoView = null;
		target.seekbarVideo = null;
		target.ivPlay = null;
		target.tvVideoCurrentTime = null;
		target.tvVideoDuration = null;
		target.ivLock = null;
	}
}
