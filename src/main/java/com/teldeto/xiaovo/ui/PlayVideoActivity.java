/*
 * Plays one lesson (plan) with the ijk player and wraps it in overlays: first-load, buffering,
 * error and finish views, hideable top and bottom bars, a quality menu, notes, chapters, a
 * socket-fed chat list and a speaking panel. initData2 reads the intent and calls playVideo, which
 * requests plan info and comment state and opens the chat socket. updatePlanInfo works from
 * playPlanInfo, after which applyPlayPlan picks a stream and calls startPlayback. The int
 * playState is the shared record of progress: openStream sets 1, player callbacks move it to 2, 3
 * and 5, and pause, errors and release set 4, -1 and 0. Timed UI work runs as uiHandler messages,
 * so code that stops playback also removes the pending progress message.
 */
package com.teldeto.xiaovo.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.MyWebSocketManager;
import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.adapter.GroupChatAdapter;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.base.BaseActivity;
import com.teldeto.xiaovo.bean.PlayPlanInfoResult;
import com.teldeto.xiaovo.bean.PlayVideoLogParams;
import com.teldeto.xiaovo.bean.StudentCommentResult;
import com.teldeto.xiaovo.bean.WebSocketEnty;
import com.teldeto.xiaovo.bean.mode_note.PlayerNoteListResult;
import com.teldeto.xiaovo.fragment.CourseChapterFragment;
import com.teldeto.xiaovo.fragment.PlayVideoGuidFragmen;
import com.teldeto.xiaovo.interf.IMediaPlayerListener;
import com.teldeto.xiaovo.presenter.mode_play_video.PlayVideoPresenter;
import com.teldeto.xiaovo.ui.mode_play_video.IPlayVideoView;
import com.teldeto.xiaovo.util.DialogUtil;
import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;
import com.teldeto.xiaovo.util.UIHelper;
import com.teldeto.xiaovo.widget.dialog.VideoPlayTrailDialog;
import com.teldeto.xiaovo.widget.media.IjkVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 在线播放器：课节信息、清晰度、播放控制、笔记、章节、评价和教室聊天
 */
@SuppressWarnings("all")
public class PlayVideoActivity extends BaseActivity implements IPlayVideoView, IMediaPlayerListener {
    private static final String TAG = "PLAYER";
    @Bind(R.id.view_play_video_error)
    ViewGroup view_play_video_error; // 播放错误提示
    @Bind(R.id.tv_play_video_error_status)
    TextView tv_play_video_error_status;
    @Bind(R.id.iv_play_video_error_status)
    ImageView iv_play_video_error_status;
    @Bind(R.id.view_play_video_finish)
    ViewGroup viewFinishClass;//播放完成界面
    @Bind(R.id.tv_finish_text)
    TextView tvFinishText;
    @Bind(R.id.ll_finish_live_broadcast_tip)
    LinearLayout llFinishLiveBroadcastTip;
    @Bind(R.id.tv_rank)
    TextView tvRank;
    @Bind(R.id.tv_good)
    TextView tvGood;
    @Bind(R.id.ib_finish_replay)
    ImageButton tvFinishReplay; // 重播
    @Bind(R.id.ib_finish_next)
    ImageButton tvFinishNext; // 下一节
    @Bind(R.id.ib_finish_commit)
    ImageButton tvFinishComment; // 评价
    @Bind(R.id.ib_to_apply)
    ImageButton tvToApply;
    @Bind(R.id.view_play_video_first_loading)
    ViewGroup viewFirstLoading;
    @Bind(R.id.iv_first_loading)
    ImageView ivFirstLoading;
    @Bind(R.id.tv_first_loading_content)
    TextView tvFirstLoaingContent;
    @Bind(R.id.view_play_video_loading)
    ViewGroup viewLoading;
    @Bind(R.id.view_play_video_loading_failed)
    ViewGroup viewLoadingFailed;
    @Bind(R.id.btn_loading_failed_reload)
    ImageButton btnLoadingFailedReload;
    @Bind(R.id.ll_right_tool)
    LinearLayout llRightTool;
    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.ll_left_tool)
    LinearLayout llLeftTool;
    @Bind(R.id.iv_answer_card)
    ImageView ivAnswerCard;
    @Bind(R.id.iv_write_note)
    ImageView ivWriteNote;
    @Bind(R.id.rl_speak)
    RelativeLayout rlSpeak;
    @Bind(R.id.iv_speak_normal)
    ImageView ivSpeakNormal;
    @Bind(R.id.iv_speak_ing)
    ImageView ivSpeaking;
    @Bind(R.id.tv_speak_ing)
    TextView tvSpeaking;
    @Bind(R.id.rl_speak_other)
    RelativeLayout rlSpeakOther;
    @Bind(R.id.iv_speak_other)
    ImageView ivSpeakOther;
    @Bind(R.id.tv_speak_other)
    TextView tvSpeakOther;
    @Bind(R.id.tv_tip_message_2)
    TextView tvTipMessage2;
    @Bind(R.id.rl_tip_message_1)
    RelativeLayout rlTipMessage1;
    @Bind(R.id.tv_tip_message_1)
    TextView tvTipMessage1;
    @Bind(R.id.iv_tip_delete_message_1)
    ImageView ivTipDeleteMessage1;
    @Bind(R.id.line_message_1)
    View lineMessage1;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.go_back)
    ImageButton goBack;
    @Bind(R.id.rl_bottombar)
    RelativeLayout rlBottombar;
    @Bind(R.id.ib_more)
    ImageButton ibMore; // 章节列表
    @Bind(R.id.tv_show_note)
    TextView tvShowNote; // 笔记数，点击查看笔记
    @Bind(R.id.view_play_video_seekbar)
    RelativeLayout viewPlayVideoSeekbar;
    @Bind(R.id.seekbar_video)
    SeekBar seekbarVideo;
    @Bind(R.id.tv_video_current_time)
    TextView tvVideoCurrentTime;
    @Bind(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.float_layer_play_video_more_container)
    FrameLayout mFloatLayerPlayVideoMoreContainer;
    @Bind(R.id.float_layer_guid_container)
    FrameLayout mFloatLayerGuidContainer;
    @Bind(R.id.float_layer_chat_container)
    RecyclerView mFloatLayerChatContainer;
    @Bind(R.id.float_layer_chat_press_container)
    FrameLayout mFloatLayerChatPressContainer;
    @Bind(R.id.rl_play_video)
    RelativeLayout rlVideo;
    @Bind(R.id.video_view)
    IjkVideoView mVideoView;
    @Bind(R.id.no_conn_ws)
    TextView noConnWs; // 聊天断开，点击重连
    @Bind(R.id.iv_lock)
    ImageView ivLock;
    @Bind(R.id.iv_good)
    ImageView iv_good;
    @Bind(R.id.iv_free_data)
    ImageView iv_free_data;
    @Bind(R.id.view_video_thumbs_ll)
    LinearLayout thumbsLL; // 拖动进度条时的时间提示
    @Bind(R.id.view_video_thumbs_time_text)
    TextView tvThumbsTime;
    @Bind(R.id.view_video_thumbs_image)
    ImageView ivThumbs;
    @Bind(R.id.view_video_thumbs_progress)
    ProgressBar pbThumbs;

    PlayVideoActivity activity = this;
    /**
     * planId and sectionName come from the intent; courseId and classId are filled in by
     * updatePlanInfo.
     */
    public String planId, sectionName, courseId, classId, teacherId;
    /** 课节的老师，聊天里显示为主持人 */
    public String hostUid;
    /** 3 回放（hls），2 直播 */
    String videoStatus = "3";
    /**
     * updatePlanInfo and openStream both read this, so it must be set before either runs.
     */
    PlayPlanInfoResult playPlanInfo;
    StudentCommentResult commentResult;
    /**
     * Empty until updatePlanInfo fills it; applyPlayPlan treats an empty list as nothing to play.
     */
    List<PlayPlanInfoResult.StreamEntity> streamList = new ArrayList<>();
    /**
     * Index of the chosen quality in streamList. Reads use get(index) directly, so it must stay
     * below the list's size; changePlan resets it to 0.
     */
    int defaultIndex;
    /**
     * The same codes as NativePlayerActivity: -1 error, 0 released or restarting, 1 stream opened, 2 prepared,
     * 3 playing, 4 paused, 5 completed, 6 seek bar being dragged.
     */
    int playState = 0;
    /**
     * Both are in milliseconds. seekPosition is where the next openStream starts, and it is
     * cleared when the first frame renders, so a later reopen starts at 0 unless it is set again.
     */
    int duration, seekPosition;
    boolean isLoading;
    /** 本次允许用移动网络播放；autoPlayed：移动网络的询问已弹出，播放等用户回答 */
    boolean internetPlayAllowed, autoPlayed;
    boolean answerDialogShowing;
    /** 准备好的隐藏控制栏的任务，scheduleHide 时排上 */
    Runnable hideTaskA, hideTaskB;
    /**
     * Every delayed UI step goes through this handler by message code; onDestroy clears them all,
     * so none runs against released views.
     */
    final Handler uiHandler = new PlayVideoHandler(this);
    /** 收到的聊天消息，重新连接时清空（服务器会重发房间里的消息） */
    final List<WebSocketEnty.ResultEntity> wsMessages = new ArrayList<>();
    int reconnectCount;

    private TextView tvStream;
    private ListPopupWindow streamMenu;
    private Dialog dialog;
    /**
     * controlsShown tracks whether the bars and lock are on screen; while controlsLocked is set,
     * only the lock button is ever shown.
     */
    private boolean controlsShown = true;
    private boolean controlsLocked = false;
    /**
     * goodCount counts every "good" chat message since the activity opened; changePlan does not
     * reset it.
     */
    private int speakStatus, goodCount;
    private PlayVideoPresenter presenter;
    private MyWebSocketManager webSocketManager;
    private GroupChatAdapter chatAdapter;
    /**
     * Rebuilt as a full copy of wsMessages on each handled message rather than appended to.
     */
    private final List<WebSocketEnty.ResultEntity> chatList = new ArrayList<>();
    /**
     * Built on the first showChapters(true) and dropped by changePlan, so the next open builds a
     * fresh one.
     */
    private CourseChapterFragment chapterFragment;

    // 控制栏隐藏前先滑出
    private final Runnable slideOutTask = new Runnable() {
        @Override
        public void run() {
            // Slides the top bar up and the bottom bar down, each by its own height, over 200 ms.
            // The animation only moves the drawing; the bars become GONE through the separate hide
            // message.
            TranslateAnimation topAnimation = new TranslateAnimation(0f, 0f, 0f, -rlTopbar.getHeight());
            topAnimation.setDuration(200);
            rlTopbar.startAnimation(topAnimation);
            TranslateAnimation bottomAnimation = new TranslateAnimation(0f, 0f, 0f, rlBottombar.getHeight());
            bottomAnimation.setDuration(200);
            rlBottombar.startAnimation(bottomAnimation);
        }
    };

    // 引导页的"知道了"
    private final BroadcastReceiver guideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // commitAllowingStateLoss lets the removal run even if the broadcast arrives after
            // state has been saved, where commit would throw.
            mFloatLayerGuidContainer.setVisibility(View.GONE);
            Fragment guide = getSupportFragmentManager().findFragmentById(R.id.float_layer_guid_container);
            if (guide != null)
                getSupportFragmentManager().beginTransaction().remove(guide).commitAllowingStateLoss();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    public void initView2() {
        super.initView2();
        // Looked up by hand rather than bound; selectStream sets its text, so it must exist before
        // a stream is chosen.
        tvStream = (TextView) findViewById(R.id.tv_stream);
        // The bar works in thousandths of the duration, so progress 500 means halfway.
        seekbarVideo.setMax(1000);
        seekbarVideo.setOnSeekBarChangeListener(new SeekListener(this));
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        // onClick serves all these views and dispatches on the view id, so any view added here
        // needs a matching case there.
        for (View view : new View[]{rlVideo, ivPlay, ivLock, goBack, tvFinishReplay, tvFinishNext, tvFinishComment,
                tvToApply, btnLoadingFailedReload, ibMore, ivMessage, ivWriteNote, tvShowNote, noConnWs, tvStream})
            view.setOnClickListener(this);
        rlSpeak.setOnClickListener(new PlayVideoActivity$17(this));
        chatAdapter = new GroupChatAdapter(this, chatList);
        mFloatLayerChatContainer.setLayoutManager(new LinearLayoutManager(this));
        mFloatLayerChatContainer.setAdapter(chatAdapter);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws.
        registerReceiver(guideReceiver, new IntentFilter("PlayVideoGuidClose"));
    }

    @Override
    public void initData2() {
        super.initData2();
        planId = getIntent().getStringExtra("EXTRA_KEY_PLAN_ID");
        sectionName = getIntent().getStringExtra("EXTRA_KEY_SECTION_NAME");
        // 从笔记打开时带着秒数
        seekPosition = StringUtil.toInt(getIntent().getStringExtra("EXTRA_KEY_TIME_ID"), 0) * 1000;
        presenter = new PlayVideoPresenter(this);
        // Must exist before playVideo runs, because playVideo connects through it.
        webSocketManager = new MyWebSocketManager(new WebSocketStatusListener(this));
        // Loads the native player libraries before any playback; releasePlayer calls
        // native_profileEnd to close the profile begun on the next line.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // 这个版本第一次播放时显示引导
        if (AppContext.checkFirstPlayVideo()) {
            mFloatLayerGuidContainer.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.float_layer_guid_container, new PlayVideoGuidFragmen()).commitAllowingStateLoss();
        }
        playVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video (state 3) is paused here; loading, paused or finished states are
        // left as they are.
        if (playState == 3)
            pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(guideReceiver);
        webSocketManager.close();
        // A null token matches every message and callback, so all pending timers, progress ticks
        // and hide steps are dropped.
        uiHandler.removeCallbacksAndMessages(null);
        mVideoView.stopPlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result without data, is ignored.
        if (requestCode != 11 || data == null)
            return;
        if (resultCode == 1) { // 点了一条笔记：跳到它的时间
            PlayerNoteListResult.ResultEntity.ItemsEntity note = (PlayerNoteListResult.ResultEntity.ItemsEntity)
                    data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE");
            // The note's time is seconds as text, so "30" seeks to 30000 ms; it is also kept in
            // seekPosition for a later openStream.
            seekPosition = StringUtil.toInt(note.playTimeTmp, 0) * 1000;
            mVideoView.seekTo(seekPosition);
        } else if (resultCode == 2) { // 关闭笔记页：新增和删除的笔记
            List<PlayerNoteListResult.ResultEntity.ItemsEntity> added = (List<PlayerNoteListResult.ResultEntity.ItemsEntity>)
                    data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_ADD");
            // Added notes are sent to the presenter one at a time, while deletions go over as a
            // single list.
            for (PlayerNoteListResult.ResultEntity.ItemsEntity note : added)
                presenter.addNote(note);
            presenter.removeNotes((List<PlayerNoteListResult.ResultEntity.ItemsEntity>)
                    data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_DELETE"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. Only the exit button calls releasePlayer,
        // which posts the end log and finishes; the stay button does nothing.
        DialogUtil.createConfirmDialog(false, this, "", getString(R.string.tip_confirm_exit_classroom),
                getString(R.string.video_exit), getString(R.string.video_stay_here),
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                // Unlike back, this button releases and finishes without asking.
                releasePlayer();
                break;
            case R.id.rl_play_video:
                if (controlsShown)
                    hideControls();
                else
                    showControls();
                break;
            case R.id.iv_lock:
                // 锁定时只留锁按钮
                controlsLocked = !controlsLocked;
                ivLock.setImageResource(controlsLocked ? R.drawable.video_play_lock : R.drawable.video_play_unlock);
                // Locking hides the bars at once; showControls then shows only the lock, because
                // it skips the bars while locked, and restarts the hide timer.
                if (controlsLocked)
                    setBarsVisible(false);
                showControls();
                break;
            case R.id.iv_play:
                // The play button acts by state: 3 pauses, 4 resumes and 5 replays from the start.
                // Any other state, such as loading or error, ignores the tap.
                switch (playState) {
                    case 3:
                        pausePlayback();
                        break;
                    case 4:
                        // Clearing autoPlayed lets the mobile network question appear again for
                        // this tap.
                        autoPlayed = false;
                        startPlayback();
                        break;
                    case 5:
                        replay();
                        break;
                }
                break;
            case R.id.ib_finish_replay:
                replay();
                break;
            case R.id.ib_finish_next:
                viewFinishClass.setVisibility(View.GONE);
                // Hides the finish view and opens the chapter list so the next lesson can be
                // picked.
                showChapters(true);
                break;
            case R.id.ib_more:
                showChapters(mFloatLayerPlayVideoMoreContainer.getVisibility() != View.VISIBLE);
                break;
            case R.id.ib_finish_commit:
                UIHelper.startCommentChapter(this, courseId, StringUtil.toInt(classId, 0), planId);
                break;
            case R.id.ib_to_apply:
                UIHelper.startTeacherInfo(StringUtil.toInt(teacherId, 0), "", this);
                break;
            case R.id.btn_loading_failed_reload:
                playVideo();
                break;
            case R.id.iv_message:
                mFloatLayerChatContainer.setVisibility(
                        mFloatLayerChatContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_write_note:
            case R.id.tv_show_note:
                // Passes the current position in milliseconds so a new note can be tied to it.
                presenter.openNote(planId, videoStatus, mVideoView.getCurrentPosition(), 0, null);
                break;
            case R.id.no_conn_ws:
                reconnectCount++;
                // Uses the current planId, so after changePlan this joins the new lesson's room.
                webSocketManager.connect(planId);
                break;
            case R.id.tv_stream:
                showStreamMenu();
                break;
        }
    }

    /*********************** 课节 ******************************/
    /** 加载当前课节：播放信息、评价状态、聊天室 */
    public void playVideo() {
        // Also runs on reload from the failure view, so each call resends every request and
        // reconnects the socket.
        showFirstLoadingView();
        GN100Api.getPlanInfo(planId, new PlayInfoHandler(this, "UTF-8"));
        // The comment request needs a logged-in uid; guests get no comment state, and the comment
        // button keeps whatever visibility it had.
        if (isLogin())
            GN100Api.getPlanComment(UserManager.getInstance().getUid(), StringUtil.toInt(planId, 0),
                    new CommentHandler(this, "UTF-8"));
        webSocketManager.connect(planId);
    }

    /** 换课节：停掉当前播放，章节列表下次打开时按新课节重建 */
    public void changePlan(String newPlanId) {
        // Only a started session (playing or paused) posts an end log, so leaving during loading
        // posts none.
        if (playState == 3 || playState == 4)
            onPlayEnd();
        mVideoView.stopPlayback();
        uiHandler.removeMessages(3);
        planId = newPlanId;
        // Resets per-lesson state so the next plan starts at 0 with its first stream; clearing
        // sectionName lets updatePlanInfo fill it from the new plan.
        sectionName = null;
        playState = 0;
        seekPosition = 0;
        defaultIndex = 0;
        showChapters(false);
        // The chapter list is removed so the next showChapters(true) builds one for the new plan.
        getSupportFragmentManager().beginTransaction().remove(chapterFragment).commitAllowingStateLoss();
        chapterFragment = null;
    }

    private void showChapters(boolean show) {
        // Created lazily on the first request to show; hiding only changes the container's
        // visibility and keeps the fragment.
        if (show && chapterFragment == null) {
            chapterFragment = new CourseChapterFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.float_layer_play_video_more_container, chapterFragment).commitAllowingStateLoss();
        }
        mFloatLayerPlayVideoMoreContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 播放信息就是 JSON */
    static String parsePlayInfo(PlayVideoActivity activity, String response) {
        // Returns the reply with leading and trailing whitespace removed.
        return response.trim();
    }

    /** 记下课节的课程、班级、老师和清晰度列表 */
    static void updatePlanInfo(PlayVideoActivity activity, String json) {
        // Works from playPlanInfo, so that field must already hold the parsed reply.
        PlayPlanInfoResult info = activity.playPlanInfo;
        activity.courseId = info.plan.courseId;
        activity.classId = info.plan.classId;
        activity.hostUid = info.plan.teacherId;
        // A playmode of "hls" maps to 3 (replay); anything else, null included, maps to 2 (live).
        activity.videoStatus = "hls".equals(info.playmode) ? "3" : "2";
        // Missing hls data gives an empty list, which applyPlayPlan then reports as a load error.
        activity.streamList = info.hls != null && info.hls.detail != null ? info.hls.detail
                : new ArrayList<PlayPlanInfoResult.StreamEntity>();
        // A name passed in the intent wins; the plan's section name is used only when none was
        // given.
        if (TextUtils.isEmpty(activity.sectionName) && info.section != null)
            activity.sectionName = info.section.name;
    }

    /** 清晰度选好之后：加载笔记，开始播放 */
    void applyPlayPlan() {
        // Notes load even when there is no stream to play.
        presenter.loadNotes(planId, videoStatus);
        if (streamList.isEmpty()) {
            playState = -1;
            showPlayError();
            return;
        }
        // On a first load playState is below 2, so selectStream only records the choice and label;
        // startPlayback then opens the stream.
        selectStream(this, defaultIndex);
        startPlayback();
    }

    /**
     * 服务器的播放错误码：-411 没有报名（可购买课程或开通会员），-412 需向老师申请；都显示错误码
     */
    static void showErrorCode(PlayVideoActivity activity, String code) {
        activity.showError("无法播放（" + code + "）", R.drawable.play_video_status_no_find_course);
        // The apply button shows only for -412 and is hidden for every other code.
        activity.tvToApply.setVisibility("-412".equals(code) ? View.VISIBLE : View.GONE);
        if ("-411".equals(code)) {
            // Kept in dialog so dismissDialog can close it later.
            activity.dialog = new VideoPlayTrailDialog.Builder(activity)
                    .setBuyListener(new PlayVideoActivity$15(activity))
                    .setCloseListener(new PlayVideoActivity$16(activity))
                    .setVipListener(new PlayVideoActivity$14(activity)).create();
            activity.dialog.show();
        }
    }

    void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
        // Cleared even when already null, so a second call does nothing.
        dialog = null;
    }

    /*********************** 清晰度 ******************************/
    private void showStreamMenu() {
        // A new popup is built on each tap from the current names, so a tapped position is the
        // same index into streamList.
        List<String> names = new ArrayList<>();
        for (PlayPlanInfoResult.StreamEntity stream : streamList)
            names.add(stream.name);
        streamMenu = new ListPopupWindow(this);
        streamMenu.setAnchorView(tvStream);
        streamMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        streamMenu.setOnItemClickListener(new StreamItemClickListener(this));
        streamMenu.show();
    }

    void hideStreamMenu() {
        if (streamMenu != null)
            streamMenu.dismiss();
    }

    /** 选清晰度；已经在播放时从当前位置换到新地址 */
    static void selectStream(PlayVideoActivity activity, int index) {
        activity.defaultIndex = index;
        activity.tvStream.setText(activity.streamList.get(index).name);
        // While prepared, playing or paused, the new address reopens at the current position.
        // Before prepare, or after completion, only the choice and label change. Example: at
        // 125000 ms, choosing index 1 stores 125000, and openStream seeks there on the new
        // address.
        if (activity.playState >= 2 && activity.playState != 5) {
            activity.seekPosition = activity.mVideoView.getCurrentPosition();
            activity.openStream();
            activity.setLoading(true);
        }
    }

    private void openStream() {
        PlayPlanInfoResult.StreamEntity stream = streamList.get(defaultIndex);
        // Set before the path, so the state reads "opened" until onPrepared moves it to 2.
        playState = 1;
        // The address is the plan's base url, then the stream path, then a single query pair
        // keyName=keyValue.
        mVideoView.setVideoPath(playPlanInfo.hls.url + stream.stream + "?" + stream.keyName + "=" + stream.keyValue);
        // A seekPosition of 0 starts from the beginning without any seek.
        if (seekPosition > 0)
            mVideoView.seekTo(seekPosition);
        mVideoView.start();
    }

    /*********************** 播放 ******************************/
    int getNetworkType() {
        // startPlayback treats 0 as no network and any type other than 1 as needing the mobile
        // network permission.
        return TDevice.getNetworkType();
    }

    boolean hasActiveSession() {
        return UserManager.getInstance().isLoggedIn();
    }

    public boolean isLogin() {
        return hasActiveSession();
    }

    /**
     * 按网络开始播放：没有网络时报错；移动网络下没有打开"移动网络播放"时先暂停，问一次
     */
    void startPlayback() {
        int type = getNetworkType();
        // No network sets the error state and stops, leaving the player untouched.
        if (type == 0) {
            playState = -1;
            showError(getString(R.string.tip_no_internet), R.drawable.play_video_status_no_find_course);
            return;
        }
        // The check passes if playing is allowed for this session or the saved preference is on.
        // Otherwise a playing video is paused, and the question is asked only once until
        // autoPlayed is cleared.
        if (type != 1 && !internetPlayAllowed && !AppContext.getBooleanPref("moveInternetPlay", false)) {
            if (playState == 3)
                pausePlayback();
            if (!autoPlayed) {
                autoPlayed = true;
                DialogUtil.showConfirmDialog(this, "", getString(R.string.tip_confirm_open_switch_move_internet_play),
                        getString(R.string.make_sure), new InternetPlayConfirmListener(this));
            }
            return;
        }
        // A video that is already playing needs nothing more.
        if (playState != 3)
            resumePlayback();
    }

    /** 暂停中就接着放，否则打开当前清晰度 */
    void resumePlayback() {
        // From pause, this restarts the player and the progress ticks at once; otherwise it opens
        // the current stream, and with no streams it does nothing.
        if (playState == 4) {
            mVideoView.start();
            playState = 3;
            startPlayAt(this, 0);
            updatePlayButton();
        } else if (!streamList.isEmpty()) {
            openStream();
        }
    }

    private void pausePlayback() {
        mVideoView.pause();
        playState = 4;
        // Stops the progress ticks, so the time and bar freeze where the video paused.
        uiHandler.removeMessages(3);
        updatePlayButton();
    }

    private void replay() {
        seekPosition = 0;
        showFirstLoadingView();
        openStream();
        // The icon shows play here, because the state is 1; it switches to pause only when the
        // first frame sets state 3.
        updatePlayButton();
    }

    /**
     * Ends the session and finishes the activity: it posts the end log for a started session,
     * stops and releases the player and its surface, and closes the native profile.
     */
    final void releasePlayer() {
        if (playState == 3 || playState == 4)
            onPlayEnd();
        playState = 0;
        mVideoView.stopPlayback();
        mVideoView.release(true);
        mVideoView.releaseSurface();
        IjkMediaPlayer.native_profileEnd();
        finish();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        TLog.log(TAG, "onPrepared()");
        playState = 2;
        // The prepared-state work is posted as a message, so it runs on the handler after this
        // callback returns.
        uiHandler.sendEmptyMessage(2);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                // On the first rendered frame this clears the overlays, marks the video as playing
                // and clears seekPosition, so a later reopen starts at 0 unless it is set again.
                hideFirstLoadingView();
                setLoading(false);
                playState = 3;
                seekPosition = 0;
                uiHandler.sendEmptyMessage(4);
                uiHandler.sendEmptyMessage(6);
                updatePlayButton();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                setLoading(true);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                setLoading(false);
                break;
        }
        // Returning true marks every info event as handled, including the ones not listed.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        TLog.log(TAG, "onCompletion()");
        playState = 5;
        // Stops the progress ticks and shows the finish view; the live-end tip appears only when
        // videoStatus is 2.
        uiHandler.removeMessages(3);
        updatePlayButton();
        hideControls();
        llFinishLiveBroadcastTip.setVisibility("2".equals(videoStatus) ? View.VISIBLE : View.GONE);
        viewFinishClass.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessage(7);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        TLog.log(TAG, "onError() " + what);
        playState = -1;
        showPlayError();
        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion.
        return true;
    }

    /** 播放日志：开始时一次，结束时一次（带看到的秒数） */
    void onPlayStart() {
        postPlayLog(0);
    }

    void onPlayEnd() {
        // Sends the current position in whole seconds, so a position of 125400 ms gives 125.
        postPlayLog(mVideoView.getCurrentPosition() / 1000);
    }

    private void postPlayLog(int seconds) {
        PlayVideoLogParams params = new PlayVideoLogParams();
        // planId is sent as an int, with 0 as the toInt fallback.
        params.planId = StringUtil.toInt(planId, 0);
        params.uid = UserManager.getInstance().getUid();
        params.duration = seconds;
        GN100Api.postPlayVideoLog(ApiHttpClient.getAbsoluteApiUrl("player.plan.log"), params, new PlayLogHandler(this, "UTF-8"));
    }

    /*********************** 进度 ******************************/
    /** 在 delay 毫秒后开始进度循环 */
    static void startPlayAt(PlayVideoActivity activity, int delay) {
        // Removing first keeps only one progress message pending, so repeated calls never start
        // parallel loops.
        activity.uiHandler.removeMessages(3);
        activity.uiHandler.sendEmptyMessageDelayed(3, delay);
    }

    /** 第一帧出来后：读出时长，开始进度循环 */
    void refreshProgress() {
        // The duration comes from the player in milliseconds; updatePlayUi uses it to scale the
        // bar.
        duration = mVideoView.getDuration();
        tvVideoDuration.setText("/" + StringUtil.formatTime(duration));
        startPlayAt(this, 0);
    }

    /** 刷新播放时间和进度条，每秒一次直到放完 */
    void updatePlayUi() {
        // While the duration is unknown, no next tick is scheduled and the loop ends here; this
        // also keeps the division below from dividing by zero.
        if (duration <= 0)
            return;
        int position = mVideoView.getCurrentPosition();
        tvVideoCurrentTime.setText(StringUtil.formatTime(position));
        // Scales the position to the bar's 0 to 1000 range using long math, since 3000000 ms times
        // 1000 would overflow an int. Example: 90000 of 360000 ms gives 250.
        int progress = (int) (position * 1000L / duration);
        seekbarVideo.setProgress(progress);
        // Reaching 1000 ends the loop; below that, the next update comes in one second.
        if (progress < 1000)
            startPlayAt(this, 1000);
    }

    /** 拖动进度条时停下进度循环 */
    void beginSeek() {
        // Cancels the pending tick so the bar does not jump back while it is being dragged.
        uiHandler.removeMessages(3);
    }

    /** 时间提示跟着拖动位置 */
    static void updateSeekProgress(PlayVideoActivity activity, SeekBar seekBar, int progress) {
        int[] location = new int[2];
        seekBar.getLocationInWindow(location);
        // Centres the time hint over the thumb: the bar's window x, plus its left padding, plus
        // the track width times progress/1000, minus half the hint's width. Example: x 100,
        // paddings of 20 on a 640 wide bar, progress 500 gives 420 minus half the hint.
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        activity.thumbsLL.setX(location[0] + seekBar.getPaddingLeft() + width * progress / 1000f
                - activity.thumbsLL.getWidth() / 2f);
    }

    void setLoading(boolean loading) {
        isLoading = loading;
        viewLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updatePlayButton() {
        // Shows the pause icon only while playing (3); every other state shows play.
        ivPlay.setImageResource(playState == 3 ? R.drawable.video_play_suspend : R.drawable.video_play_play);
    }

    /*********************** 控制栏 ******************************/
    /** 显示控制栏（锁定时只显示锁），5 秒后隐藏 */
    void showControls() {
        ivLock.setVisibility(View.VISIBLE);
        controlsShown = true;
        if (!controlsLocked)
            setBarsVisible(true);
        // Prepares a hide at 5000 ms with the slide-out starting at 4800 ms, so the 200 ms slide
        // ends just as the bars are hidden; scheduleHide then cancels any earlier timer and posts
        // both.
        delayHideControls(this, 5000, 4800);
        scheduleHide();
    }

    void hideControls() {
        // Cancels any pending hide and slide, so a later timer does not act on bars that are
        // already hidden.
        uiHandler.removeMessages(1);
        uiHandler.removeCallbacks(slideOutTask);
        setBarsVisible(false);
        ivLock.setVisibility(View.GONE);
        controlsShown = false;
    }

    private void setBarsVisible(boolean visible) {
        rlTopbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        rlBottombar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 准备隐藏：controlsDelay 后隐藏控制栏，barsDelay 后开始滑出 */
    static void delayHideControls(final PlayVideoActivity activity, final int controlsDelay, final int barsDelay) {
        // This only builds the two runnables; nothing is posted until scheduleHide runs them.
        activity.hideTaskA = new Runnable() {
            @Override
            public void run() {
                activity.uiHandler.sendEmptyMessageDelayed(1, controlsDelay);
            }
        };
        activity.hideTaskB = new Runnable() {
            @Override
            public void run() {
                activity.uiHandler.postDelayed(activity.slideOutTask, barsDelay);
            }
        };
    }

    /** 撤销已排的隐藏，排上准备好的；没有准备时（如开始拖动进度条）只撤销 */
    void scheduleHide() {
        uiHandler.removeMessages(1);
        uiHandler.removeCallbacks(slideOutTask);
        if (hideTaskA != null)
            hideTaskA.run();
        if (hideTaskB != null)
            hideTaskB.run();
        // Each prepared pair is used once, so a hide posts only after a fresh delayHideControls.
        hideTaskA = null;
        hideTaskB = null;
    }

    /*********************** 加载、错误 ******************************/
    private void showFirstLoadingView() {
        // Resets every overlay so that only the first-load view shows, labelled with the section
        // name when one is known.
        hideControls();
        setLoading(false);
        view_play_video_error.setVisibility(View.GONE);
        viewLoadingFailed.setVisibility(View.GONE);
        viewFinishClass.setVisibility(View.GONE);
        viewFirstLoading.setVisibility(View.VISIBLE);
        tvFirstLoaingContent.setText(TextUtils.isEmpty(sectionName) ? getString(R.string.loading)
                : getString(R.string.video_first_loading) + " " + sectionName);
        ((AnimationDrawable) ivFirstLoading.getDrawable()).start();
    }

    private void hideFirstLoadingView() {
        viewFirstLoading.setVisibility(View.GONE);
        ((AnimationDrawable) ivFirstLoading.getDrawable()).stop();
    }

    /** 加载失败，可重新加载 */
    void showPlayError() {
        hideFirstLoadingView();
        setLoading(false);
        viewLoadingFailed.setVisibility(View.VISIBLE);
        showControls();
    }

    /**
     * pid is the drawable resource shown beside the message.
     */
    private void showError(String message, int pid) {
        hideFirstLoadingView();
        setLoading(false);
        view_play_video_error.setVisibility(View.VISIBLE);
        tv_play_video_error_status.setText(message);
        iv_play_video_error_status.setImageResource(pid);
        showControls();
    }

    /** 已评价时不再显示评价按钮 */
    void updateCommentState(boolean commented) {
        tvFinishComment.setVisibility(commented ? View.GONE : View.VISIBLE);
    }

    /*********************** 笔记 ******************************/
    @Override
    public void showNoteList(List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList) {
        // The note button shows the current count of loaded notes.
        tvShowNote.setText(String.valueOf(noteList.size()));
    }

    @Override
    public PlayVideoActivity getActivity() {
        return this;
    }

    /** 课节开始播放后才能看笔记 */
    public boolean canShowNote() {
        // True for prepared, playing, paused and finished states; error (-1), idle (0) and
        // just-opened (1) give false.
        return playState >= 2;
    }

    /*********************** 聊天 ******************************/
    static void cacheResult(PlayVideoActivity activity, WebSocketEnty.ResultEntity result) {
        // Must run before handleWebSocketResult, which shows only what wsMessages already holds.
        activity.wsMessages.add(result);
    }

    /** 把收到的消息显示到聊天列表；点赞(good)时显示点赞图标 2 秒 */
    static void handleWebSocketResult(PlayVideoActivity activity, WebSocketEnty.ResultEntity result) {
        activity.chatList.clear();
        activity.chatList.addAll(activity.wsMessages);
        activity.chatAdapter.notifyDataSetChanged();
        activity.mFloatLayerChatContainer.scrollToPosition(activity.chatList.size() - 1);
        // Each "good" adds one to the count and restarts the 2 s message, so quick likes keep the
        // icon up until 2 s after the last one.
        if ("good".equals(result.getMt())) {
            activity.tvGood.setText(String.valueOf(++activity.goodCount));
            activity.iv_good.setVisibility(View.VISIBLE);
            activity.uiHandler.removeMessages(9);
            activity.uiHandler.sendEmptyMessageDelayed(9, 2000);
        }
    }

    /*********************** 发言 ******************************/
    /** 0 没有发言，1 正在发言 */
    void setSpeakStatus(int status) {
        speakStatus = status;
        refreshSpeakView();
    }

    void refreshSpeakView() {
        // Status 0 hides the speak panel, and any other value shows it.
        rlSpeak.setVisibility(speakStatus == 0 ? View.GONE : View.VISIBLE);
    }

    void endSpeaking() {
        tvSpeaking.setText("");
        ivSpeaking.setVisibility(View.GONE);
        ivSpeakNormal.setVisibility(View.VISIBLE);
    }

    void closeSpeaking() {
        endSpeaking();
        // This resets the visuals and the status but not the panel's visibility, which changes
        // only when refreshSpeakView next runs.
        speakStatus = 0;
    }

    /** 别人发言的倒计时 */
    void onCountDownTick(long millisUntilFinished) {
        // Shows whole seconds left, truncated, so 4999 ms shows 4.
        tvSpeakOther.setText(String.valueOf(millisUntilFinished / 1000));
    }

    void onCountDownFinished() {
        rlSpeakOther.setVisibility(View.GONE);
    }
}
