/*
 * A countdown timer that keeps no logic of its own: it forwards each tick's remaining milliseconds
 * to onCountDownTick and the end of the countdown to onCountDownFinished.
 */
package com.teldeto.xiaovo.ui;

import android.os.CountDownTimer;

class PlayVideoActivity$13 extends CountDownTimer {
    final PlayVideoActivity activity;

    PlayVideoActivity$13(PlayVideoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.onCountDownTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        activity.onCountDownFinished();
    }
}
