/*
 * Plays one video path through an IjkMediaPlayer drawn on a SurfaceView that fills the frame.
 * currentState follows what the player has reached, and targetState records what the caller last
 * asked for, so start, pause and seekTo can be called before preparation ends and still take
 * effect in onPrepared. The surface and the player come into being separately, and whichever
 * arrives second attaches to the other: openVideo sets the display if a surface exists, and
 * surfaceCreated sets it if a player exists. Each player event updates the states first and then
 * goes to the caller's listener, if one is set.
 */
package com.teldeto.xiaovo.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.teldeto.xiaovo.util.TLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件：SurfaceView 显示画面，IjkMediaPlayer 播放视频地址
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";
    // 播放器状态
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Kept so that resetPlayback can reopen the same address; while it is null, openVideo does
     * nothing.
     */
    private String path;
    private IMediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /** The state the player is in, and the one the caller asked for (start before prepared plays once prepared). */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A pending seek in ms, applied in onPrepared; 0 means none, so a pending seek to 0 is not
     * kept.
     */
    private int seekWhenPrepared;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that players opened later can attach to it.
                surfaceHolder = holder;
                if (mediaPlayer != null)
                    mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the player from the surface that is going away; the player keeps its
                // state.
                releaseSurface();
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A new path drops any seek still pending for the old one.
        seekWhenPrepared = 0;
        openVideo();
    }

    /** 用同一地址重新打开播放器 */
    public void resetPlayback() {
        openVideo();
    }

    private void openVideo() {
        if (path == null)
            return;
        // false keeps targetState, so a start asked for before this reopen plays the new player
        // once it is prepared.
        release(false);
        try {
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null)
                mediaPlayer.setDisplay(surfaceHolder);
            // Preparation runs in the background and ends in either preparedListener or
            // errorListener.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            TLog.error(TAG, "Unable to open content: " + path + " " + e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // A failed open reports through the same path as player errors, with the fixed codes 1
            // and 0, so the caller's OnErrorListener hears of it.
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            // The caller's listener runs first, before the pending seek and start are applied.
            if (onPreparedListener != null)
                onPreparedListener.onPrepared(mp);
            if (seekWhenPrepared != 0)
                seekTo(seekWhenPrepared);
            // Example: start() called during preparation set targetState to PLAYING, so playback
            // begins here.
            if (targetState == STATE_PLAYING)
                start();
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_PLAYBACK_COMPLETED;
            // targetState is moved off PLAYING, so a reopen after the end does not start playing
            // by itself.
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null)
                onCompletionListener.onCompletion(mp);
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            TLog.error(TAG, "Error: " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    private boolean isInPlaybackState() {
        // True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which calls go
        // straight to the player.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Recorded even when the call cannot go through yet, so that onPrepared can start playback
        // later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pauses only while actually playing; the target is recorded either way.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // -1 while no duration can be read, for example during preparation.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        // Unlike release, this stops the player first and returns both states to idle, so after a
        // reopen nothing plays until start is called again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /** 释放播放器；clearTargetState 为 false 时保留 start() 的请求 */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState)
                targetState = STATE_IDLE;
        }
    }

    /** 解除画面与播放器的绑定 */
    public void releaseSurface() {
        if (mediaPlayer != null)
            mediaPlayer.setDisplay(null);
        // Cleared so that a later openVideo does not attach the destroyed surface.
        surfaceHolder = null;
    }
}
