/*
 * Plays a downloaded video from a local file path in an `IjkVideoView`, with overlays for first
 * loading, buffering, load failure, error and finish, plus top and bottom bars, a lock button and
 * a seek bar. `initView2` wires the listeners and shows the first-loading overlay, then
 * `initData2` reads the extras, looks the video up through `DownloadVideoManager` and starts it.
 * Player callbacks then move the integer `playState` and swap overlays. One Handler carries three
 * delayed messages: hiding the lock button, animating the bars out, and a once-a-second progress
 * tick that only runs in state 3. The player is released either by `releasePlayer` (back arrow or
 * exit dialog) or by `onDestroy`, and the `playerReleased` flag stops a second release.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.DownloadVideoManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.Settings;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.DownLoadVideoInfo;
import com.teldeto.xiaovo.interf.IMediaPlayerListener;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 本地播放器
 */
@SuppressWarnings("all")
public class NativePlayerActivity extends BaseActivity implements View.OnTouchListener,
        IMediaPlayerListener {

    /**
     * The three `what` codes read by the handler must stay distinct, because `cancelControlsHide`
     * and `cancelProgressUpdate` remove pending messages by code.
     */
    private final int MSG_HIDE_CONTROLS = 1;//隐藏视频锁定按钮标识
    private final int MSG_HIDE_BARS = 2;//隐藏视频控制栏标识
    private final int MSG_UPDATE_PROGRESS = 3;//更新视频播放进度标识
    @Bind(R.id.view_play_video_error)
    ViewGroup view_play_video_error; // 播放失败提示
    @Bind(R.id.tv_play_video_error_status)
    TextView tv_play_video_error_status;
    @Bind(R.id.iv_play_video_error_status)
    ImageView iv_play_video_error_status;
    @Bind(R.id.view_play_video_finish)
    ViewGroup viewFinishClass;//播放完成界面
    @Bind(R.id.tv_finish_text)
    TextView tvFinishText; // 播放完成提示
    @Bind(R.id.ib_finish_replay)
    ImageButton tvFinishReplay; // 重播
    @Bind(R.id.view_play_video_first_loading)
    ViewGroup viewFirstLoading; //第一次加载界面
    @Bind(R.id.iv_first_loading)
    ImageView ivFirstLoading;
    @Bind(R.id.tv_first_loading_content)
    TextView tvFirstLoaingContent;// 第一次加载钟 显示当前播放的视频
    @Bind(R.id.view_play_video_loading)
    ViewGroup viewLoading; //其他时候加载界面
    @Bind(R.id.view_play_video_loading_failed)
    ViewGroup viewLoadingFailed;//加载失败界面
    @Bind(R.id.btn_loading_failed_reload)
    ImageButton btnLoadingFailedReload;//重新加载按钮
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.go_back)
    ImageButton goBack;
    @Bind(R.id.rl_play_video)
    RelativeLayout rlVideo;
    @Bind(R.id.rl_bottombar)
    RelativeLayout rlBottombar;
    @Bind(R.id.video_view)
    IjkVideoView mVideoView;
    @Bind(R.id.seekbar_video)
    SeekBar seekbarVideo;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.tv_video_current_time)
    TextView tvVideoCurrentTime;
    @Bind(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @Bind(R.id.iv_lock)
    ImageView ivLock;
    /**
     * Read from the intent extras; it is the key passed to `DownloadVideoManager.getVideo` to find
     * the local file.
     */
    public String planId;
    /**
     * Shown after the prefix on the first-loading overlay when it is not empty, and put in front
     * of the finish text.
     */
    public String sectionName;
    /**
     * Stays 0 until `onRenderingStart` reads it from the player, and `updateProgress` does nothing
     * while it is 0.
     */
    int duration;
    /**
     * Written both by seek-bar drags and by progress ticks, and used as the `seekTo` target when a
     * drag ends.
     */
    int currentPosition;
    /**
     * Values set in this class: 0 released or replaying, 1 player set up, 2 prepared, 3 playing, 4
     * paused, 5 completed, 6 dragging the seek bar, -1 error.
     */
    int playState = 0;
    private Settings settings;
    private AnimationDrawable loadingAnimation;
    private DownLoadVideoInfo videoInfo;
    private DownloadVideoManager downloadVideoManager;
    /**
     * True while the lock button (and the bars, when unlocked) are meant to be on screen; taps on
     * the video area toggle it.
     */
    private boolean controlsShown = true;
    /**
     * While locked, `showControls` and `hideControls` only touch the lock button and leave the
     * bars hidden.
     */
    private boolean controlsLocked = false;
    /**
     * Holds `playState` from the moment a drag starts, so the state can be restored when the drag
     * ends.
     */
    private int stateBeforeDrag;
    /**
     * Set by `releasePlayer` so that `onDestroy` does not stop and release the same player a
     * second time.
     */
    private boolean playerReleased = false;
    //消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                    hideControlsOnTimeout();
                    break;
                case MSG_HIDE_BARS:
                    hideBarsWithAnimation();
                    break;
                case MSG_UPDATE_PROGRESS:
                    // Ticks are dropped in any state other than playing, and since
                    // `updateProgress` schedules the next tick itself, dropping one ends the chain
                    // until something schedules it again.
                    if (playState == 3)
                        updateProgress();
                    break;
            }
        }
    };
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new
            SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    //能否拖动进度条
                    if (fromUser) {
                        // Maps the 0 to 1000 bar onto milliseconds. For example, progress 250 with
                        // a duration of 200000 gives a position of 50000, and only the label
                        // changes until the drag ends.
                        currentPosition = (int) (Float.valueOf(progress) / 1000 * duration);
                        tvVideoCurrentTime.setText(StringUtil.formatTime(currentPosition));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    TLog.log("PLAYER_NATIVE", "onStartTrackingTouch()");
                    // State 6 matches no case in the handler or in `togglePlayPause`, so neither
                    // ticks nor the play button act during a drag; pending hides are also
                    // cancelled so the bars stay up.
                    stateBeforeDrag = playState;
                    playState = 6;
                    cancelProgressUpdate();
                    cancelControlsHide();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    TLog.log("PLAYER_NATIVE", "onStopTrackingTouch()");
                    // The state from before the drag is restored before seeking so that, during
                    // playback, the immediate progress update is not dropped by the handler check.
                    playState = stateBeforeDrag;
                    TLog.log("PLAYER_NATIVE", "seekTo mPosition = " + currentPosition);
                    mVideoView.seekTo(currentPosition);
                    cancelControlsHide();
                    // A delay of 0 refreshes the bar and label from the player right after the
                    // seek and restarts the one-second tick chain.
                    scheduleProgressUpdate(0);

                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_player;
    }

    /***********************初始化数据********************************/
    @Override
    public void initView2() {
        super.initView2();
        TLog.log("PLAYER_NATIVE", "initView()");
        // With a maximum of 1000 the bar works in tenths of a percent, which both progress
        // formulas rely on.
        seekbarVideo.setMax(1000);
        seekbarVideo.setOnSeekBarChangeListener(seekBarListener);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        rlVideo.setOnClickListener(this);
        rlVideo.setOnTouchListener(this);
        ivPlay.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tvFinishReplay.setOnClickListener(this);
        // Runs before `initData2` has read `sectionName`, so the loading text is decided while
        // that field is still unset.
        showFirstLoadingView();
    }

    @Override
    public void initData2() {
        super.initData2();
        TLog.log("PLAYER_NATIVE", "initData()");
        // Both values come from the launching intent's extras under these keys.
        planId = getIntent().getExtras().getString("EXTRA_KEY_PLAN_ID");
        sectionName =
                getIntent().getExtras().getString("EXTRA_KEY_SECTION_NAME");
        downloadVideoManager = DownloadVideoManager.getInstance(this);
        // `initPlayer` must come first: it loads the native player libraries and creates
        // `settings`, which `startPlayback` uses.
        initPlayer();
        startPlayback();
    }

    /****************************生命周期******************************/
    @Override
    protected void onRestart() {
        super.onRestart();
        TLog.log("PLAYER_NATIVE", "onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.log("PLAYER_NATIVE", "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        TLog.log("PLAYER_NATIVE", "onPause()");
        // Pausing here and again in `onStop` is harmless, because `pausePlayback` just sets state
        // 4 again; it skips the completed and error states.
        pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TLog.log("PLAYER_NATIVE", "onStop()");
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TLog.log("PLAYER_NATIVE", "onDestroy()");
        // Removes every pending hide and progress message, so none can touch views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Mirrors `releasePlayer` for exits that bypass it, such as the system finishing the
        // activity.
        if (!playerReleased) {
            mVideoView.stopPlayback();
            mVideoView.release(true);
            mVideoView.releaseSurface();
            IjkMediaPlayer.native_profileEnd();
        }
        System.gc();
    }
    /****************************OnClickListener/Touch******************************/
    //系统按钮事件
    @Override
    public void onBackPressed() {
        TLog.log("PLAYER_NATIVE", "onBackPressed()");
        // The default back behaviour is not called; the activity only finishes if the user
        // confirms exit in the dialog.
        showExitDialog();
    }

    //触摸事件
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TLog.log("PLAYER_NATIVE", "onTouch");
        // Returning false leaves the event unconsumed, so the click listener on `rlVideo` still
        // receives taps.
        return false;
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                releasePlayer();
                break;
            case R.id.rl_play_video:
                // Tapping the video area flips the controls; on the first tap after locking, only
                // the lock button comes back.
                if (controlsShown)
                    hideControls();
                else
                    showControls();
                break;
            case R.id.iv_lock:
                // Locking hides the bars and the lock button; showControls brings back only the lock
                // button on the next tap; unlocking restores the bars at once.
                if (controlsLocked) {
                    controlsLocked = false;
                    ivLock.setImageResource(R.drawable.video_play_unlock);
                    showControls();
                } else {
                    ivLock.setImageResource(R.drawable.video_play_lock);
                    hideControls();
                    controlsLocked = true;
                }
                break;
            case R.id.iv_play:
                togglePlayPause();
                break;
            case R.id.ib_finish_replay:
                replayVideo();
                break;
        }
    }

    /****************************VideoView Listener******************************/
    @Override
    public void onPrepared(IMediaPlayer mp) {
        TLog.log("PLAYER_NATIVE", "onPrepared()");
        // Prepared is not yet playing: state 3, the duration and the progress ticks all wait for
        // the first rendered frame in `onRenderingStart`.
        playState = 2;
        showControls();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        TLog.log("PLAYER_NATIVE", "onCompletion()");
        // State 5 makes later `pausePlayback` calls do nothing, and it makes the play button
        // trigger a replay instead.
        playState = 5;
        mVideoView.pause();
        cancelProgressUpdate();
        updatePlayButton();
        if (controlsShown) {
            hideControls();
        }
        showFinishView();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        TLog.log("PLAYER_NATIVE", "onError()");
        // State -1 also makes `pausePlayback` do nothing. `showError` first shows the controls,
        // and `hideControls` below then starts hiding the bars, so they slide out.
        playState = -1;
        showError(getString(R.string.play_video_status_no_find_course),
                R.drawable.play_video_status_no_find_course);
        if (controlsShown) {
            hideControls();
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        TLog.log("PLAYER_NATIVE", "onInfo()");
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                TLog.log("PLAYER_NATIVE", "MEDIA_INFO_VIDEO_RENDERING_START");
                onRenderingStart();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                TLog.log("PLAYER_NATIVE", "MEDIA_INFO_BUFFERING_START");
                showBufferingView();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                TLog.log("PLAYER_NATIVE", "MEDIA_INFO_BUFFERING_END");
                hideLoadingView();
                break;
        }
        // Returns true for every info code, handled or not.
        return true;
    }

    private void onRenderingStart() {
        hideFirstLoadingView();
        playState = 3;
        // `duration` is only known from this point on, and it unblocks `updateProgress`.
        duration = mVideoView.getDuration();
        tvVideoDuration.setText("/" + StringUtil.formatTime(duration));
        scheduleProgressUpdate(0);
        updatePlayButton();
    }

    /***************** 播放器初始化、开始播放、释放播放器******************/
    private void initPlayer() {//初始化视频播放器
        playState = 1;
        settings = new Settings(activityContext);
        // Loads the native libraries before anything uses the player; `releasePlayer` and
        // `onDestroy` end the profiling started on the next line.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    //开始播放
    private void startPlayback() {
        try {
            videoInfo = downloadVideoManager.getVideo(planId);
            settings.setPlayer(2);
            mVideoView.setVideoPath(videoInfo.downloadPath);
            mVideoView.start();
        } catch (Exception e) {
            TLog.error("PLAYER_NATIVE", e.getLocalizedMessage());
            showLoadFailedView();
        }
    }

    //释放播放器
    final void releasePlayer() {
        // Stops, releases the player and its surface, then finishes; setting the flag before
        // `finish` makes `onDestroy` skip the same work.
        playState = 0;
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.releaseSurface();
        IjkMediaPlayer.native_profileEnd();
        playerReleased = true;
        finish();
    }

    /***********************控制栏视觉/动画相关显示******************************/

    private void showControls() {
        // The lock button is always brought back; the bars, their slide-in and the progress
        // restart only happen when the controls are unlocked.
        setLockButtonVisible(true);
        controlsShown = true;
        if (!controlsLocked) {
            setBarsVisible(true);
            animateBars(true);
            cancelControlsHide();
            scheduleProgressUpdate(0);
        }
    }

    private void hideControls() {
        setLockButtonVisible(false);
        controlsShown = false;
        if (!controlsLocked) {
            // The bar slide-out starts at once (delay 0) and lasts 300 ms; the other message sets
            // the bars and lock button to GONE after 300 ms, when the animation has finished.
            scheduleControlsHide(300, 0);
        }
    }

    private void scheduleControlsHide(int controlsDelay, int barsDelay) {
        cancelControlsHide();
        if (controlsShown) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, controlsDelay);
        //向控制条发送隐藏控制栏的延迟消息
        handler.sendEmptyMessageDelayed(MSG_HIDE_BARS, barsDelay);
        scheduleProgressUpdate(0);
    }

    final void cancelControlsHide() {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.removeMessages(MSG_HIDE_BARS);
    }

    /**
     * Hides the bars and the lock button at once, with no bar animation; this is also used to
     * clear the screen for the loading and load-failed overlays.
     */
    final void hideControlsOnTimeout() {
        setBarsVisible(false);
        controlsShown = false;
        setLockButtonVisible(false);
    }

    final void hideBarsWithAnimation() {
        animateBars(false);
    }

    private void setBarsVisible(boolean visible) {
        if (visible) {
            rlTopbar.setVisibility(View.VISIBLE);
            rlBottombar.setVisibility(View.VISIBLE);
        } else {
            rlTopbar.setVisibility(View.GONE);
            rlBottombar.setVisibility(View.GONE);
        }
    }

    private void animateBars(boolean animateIn) {
        // The slide distance is each bar's own measured height: the top bar moves from -height to
        // 0 and the bottom bar from +height to 0. Sliding in takes 200 ms and sliding out 300 ms.
        int statusBar = rlTopbar.getHeight();
        if (animateIn) {
            TranslateAnimation topAnimation = new TranslateAnimation(0f, 0f, -statusBar, 0f);
            topAnimation.setDuration(200);
            rlTopbar.startAnimation(topAnimation);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int bottomBar = rlBottombar.getHeight();
            TranslateAnimation bottomAnimation = new TranslateAnimation(0f, 0f, bottomBar, 0f);
            bottomAnimation.setDuration(200);
            rlBottombar.startAnimation(bottomAnimation);
        } else {
            TranslateAnimation topAnimation = new TranslateAnimation(0f, 0f, 0f, -statusBar);
            topAnimation.setDuration(300);
            rlTopbar.startAnimation(topAnimation);

            int bottomBar = rlBottombar.getHeight();
            TranslateAnimation bottomAnimation = new TranslateAnimation(0f, 0f, 0f, bottomBar);
            bottomAnimation.setDuration(300);
            rlBottombar.startAnimation(bottomAnimation);
        }
    }

    /***********************加载页面******************************/
    // 展示第一次加载视图，判断如果有选择要播放的视频，则显示该视频的名字
    private void showFirstLoadingView() {
        // Clears every other overlay and the controls, so only the first-loading view is left
        // showing.
        hideControlsOnTimeout();
        hideLoadingView();
        hideLoadFailedView();
        hideErrorView();
        hideFinishView();
        viewFirstLoading.setVisibility(View.VISIBLE);
        tvFirstLoaingContent.setText(TextUtils.isEmpty(sectionName) ? getString(R.string.loading)
                : getString(R.string.video_first_loading) + " " + sectionName);
        //开启帧动画
        loadingAnimation = (AnimationDrawable) ivFirstLoading.getDrawable();
        loadingAnimation.start();
    }

    //隐藏第一次加载页面
    private void hideFirstLoadingView() {
        viewFirstLoading.setVisibility(View.GONE);
        //停止帧动画
        loadingAnimation = (AnimationDrawable) ivFirstLoading.getDrawable();
        loadingAnimation.stop();
    }

    /**
     * Buffering shows the lighter loading view and hides the first-loading one, stopping its
     * animation.
     */
    private void showBufferingView() {
        hideLoadFailedView();
        hideFinishView();
        hideFirstLoadingView();
        hideErrorView();
        viewLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoadingView() {
        viewLoading.setVisibility(View.GONE);
    }

    private void showLoadFailedView() {
        hideControlsOnTimeout();
        hideLoadingView();
        hideFirstLoadingView();
        hideErrorView();
        viewLoadingFailed.setVisibility(View.VISIBLE);
    }

    private void hideLoadFailedView() {
        viewLoadingFailed.setVisibility(View.GONE);
    }

    /***********************错误视图******************************/
    private void showError(String message, int pid) {
        // Shows the controls so the error appears with the bars, leaving the user a way back.
        showControls();
        view_play_video_error.setVisibility(View.VISIBLE);
        tv_play_video_error_status.setText(message);
        iv_play_video_error_status.setImageResource(pid);
    }

    private void hideErrorView() {
        view_play_video_error.setVisibility(View.GONE);
    }

    /***********************播放完成视图******************************/
    private void showFinishView() {
        tvFinishText.setText(sectionName + "播放完毕");
        viewFinishClass.setVisibility(View.VISIBLE);
    }

    private void hideFinishView() {
        viewFinishClass.setVisibility(View.GONE);
    }

    /***********************退出提示对话框******************************/
    private void showExitDialog() {
        // Not cancelable (first argument false); the exit button releases the player and finishes,
        // while the stay listener does nothing in this class.
        DialogUtil.createConfirmDialog(false, activityContext,
                "",
                getString(R.string.tip_confirm_exit_classroom),
                getString(R.string.video_exit),
                getString(R.string.video_stay_here),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        releasePlayer();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /***********************左边锁图标******************************/
    private void setLockButtonVisible(boolean visible) {
        // The visibility checks make the slide run only when the lock button actually changes
        // state, so repeated calls do not restart the animation.
        if (visible) {
            if (ivLock.getVisibility() != View.VISIBLE) {
                ivLock.setVisibility(View.VISIBLE);
                slideView(true, ivLock);
            }
        } else {
            if (ivLock.getVisibility() == View.VISIBLE) {
                slideView(false, ivLock);
                ivLock.setVisibility(View.GONE);
            }
        }
    }

    private void slideView(boolean open, View view) {
        // The slide distance is the view's full width, moving it from off its left edge to its
        // place, or back, over 200 ms.
        int width = view.getWidth();
        if (open) {
            TranslateAnimation animation = new TranslateAnimation(-width, 0f, 0f, 0f);
            animation.setDuration(200);
            view.startAnimation(animation);
        } else {
            TranslateAnimation animation = new TranslateAnimation(0f, -width, 0f, 0f);
            animation.setDuration(200);
            view.startAnimation(animation);
        }
    }

    /***************** *播放控制****************/
    private void togglePlayPause() {
        // Only playing, paused and completed respond; taps while loading, prepared, dragging or in
        // error do nothing.
        switch (playState) {
            case 3:
                pausePlayback();
                break;
            case 4:
                resumePlayback();
                break;
            case 5:
                replayVideo();
                break;
        }
    }

    private void pausePlayback() {
        // Completed and error are left as they are, so the finish and error screens keep their
        // state and the play icon.
        if (playState == 5 || playState == -1)
            return;
        mVideoView.pause();
        playState = 4;
        cancelProgressUpdate();
        updatePlayButton();
    }

    private void resumePlayback() {
        mVideoView.start();
        playState = 3;
        scheduleProgressUpdate(0);
        updatePlayButton();
    }

    private void replayVideo() {
        // Releases and resets the player before starting it again, then goes back to state 0 and
        // the first-loading overlay until rendering starts and sets state 3 once more.
        mVideoView.release(true);
        mVideoView.resetPlayback();
        mVideoView.start();
        playState = 0;
        showFirstLoadingView();
        // State 0 matches no case in `updatePlayButton`, so the icon keeps its previous image
        // until rendering starts again.
        updatePlayButton();
    }

    private void updatePlayButton() {
        switch (playState) {
            case 3:
                ivPlay.setImageResource(R.drawable.video_play_suspend);
                ivPlay.setContentDescription("pause");
                break;
            case 4:
            case 5:
                ivPlay.setImageResource(R.drawable.video_play_play);
                ivPlay.setContentDescription("play");
                break;
        }
    }

    //立刻更新视频播放时间以及进度条
    final void updateProgress() {
        // Skips updates before rendering start, while the duration is still unknown.
        if (duration == 0)
            return;

        currentPosition = mVideoView.getCurrentPosition();
        tvVideoCurrentTime.setText(StringUtil.formatTime(currentPosition));
        // Scales the position to the bar's 0 to 1000 range. For example, 45000 ms of 180000 ms
        // gives 250.
        int progress = (int) ((Float.valueOf(currentPosition) / Float.valueOf(duration)) * 1000);
        seekbarVideo.setProgress(progress);
        // The chain stops once the bar reaches 1000, so no ticks run after the end.
        if (progress < 1000)
            scheduleProgressUpdate(1000);
    }

    private void scheduleProgressUpdate(int delay) {
        // Cancelling first keeps at most one progress message pending, so repeated calls never
        // stack parallel tick chains.
        cancelProgressUpdate();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, delay);
    }

    final void cancelProgressUpdate() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }
}
