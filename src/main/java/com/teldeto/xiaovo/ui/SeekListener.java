/*
 * Drives seeking from the video seek bar. Touching it sets playState to 6 and begins the seek.
 * Dragging computes seekPosition and shows a time preview. Releasing seeks the video there and
 * resumes play. seekPosition is shared state written while dragging and read on release, so the
 * video jumps to the last dragged position.
 */
package com.teldeto.xiaovo.ui;

import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.teldeto.xiaovo.util.StringUtil;
import com.teldeto.xiaovo.util.TLog;

/**
 * 进度条拖动监听：拖动时显示预览时间；释放后跳转到所选位置。
 */
class SeekListener implements SeekBar.OnSeekBarChangeListener {

    private final PlayVideoActivity activity;

    SeekListener(final PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser == true) {

            // Progress is treated as thousandths of duration: progress 250 with duration 600000
            // gives 0.25 * 600000 = 150000. The float division keeps values below 1000 from
            // truncating to zero.
            activity.seekPosition = (int) (Float.valueOf(progress) / 1000 * activity.duration);
            activity.tvVideoCurrentTime.setText(StringUtil.formatTime(activity.seekPosition));

            if (fromUser) {
                activity.thumbsLL.setVisibility(View.VISIBLE);
                activity.tvThumbsTime.setText(StringUtil.formatTime(activity.seekPosition));
                // The progress update is posted to run 1 ms later on the current thread's looper,
                // and any exception it throws is only printed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PlayVideoActivity.updateSeekProgress(activity, seekBar, progress);
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        TLog.info("PLAYER", "onStartTrackingTouch()");
        activity.playState = 6;
        activity.beginSeek();
        activity.scheduleHide();
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        TLog.info("PLAYER", "onStopTrackingTouch()");

        activity.thumbsLL.setVisibility(View.GONE);
        // Setting playState back to 3 re-enables the periodic message-3 update in
        // PlayVideoHandler.
        activity.playState = 3;
        TLog.info("PLAYER", "seekTo mPosition = " + activity.seekPosition);
        activity.mVideoView.seekTo(activity.seekPosition);
        PlayVideoActivity.delayHideControls(activity, 5000, 4800);
        activity.scheduleHide();
        PlayVideoActivity.startPlayAt(activity, 0);
        activity.hideTaskA = null;
        activity.hideTaskB = null;

    }
}
