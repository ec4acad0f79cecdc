/*
 * A countdown timer that shows the whole seconds left in tvSpeaking on each tick; when time runs
 * out, it ends speaking and sets the speak status to 0.
 */
package com.teldeto.xiaovo.ui;

import android.os.CountDownTimer;

class PlayVideoActivity$1 extends CountDownTimer {
    final PlayVideoActivity activity;

    PlayVideoActivity$1(final PlayVideoActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows as 2.
        activity.tvSpeaking.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.endSpeaking();
        activity.setSpeakStatus(0);
    }
}
