/*
 * Confirm button of the dialog shown before playing: it stores moveInternetPlay as true in
 * preferences, sets internetPlayAllowed on the activity, resumes playback and only then clears
 * autoPlayed.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

import com.teldeto.xiaovo.AppContext;

/**
 * 播放确认对话框：确认后保存 moveInternetPlay 标记并继续播放。
 */
class InternetPlayConfirmListener implements android.content.DialogInterface.OnClickListener {

    private final PlayVideoActivity activity;

    InternetPlayConfirmListener(final PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final android.content.DialogInterface dialog, final int which) {
        AppContext.putBooleanPref("moveInternetPlay", true);
        activity.internetPlayAllowed = true;
        activity.resumePlayback();
        activity.autoPlayed = false;
    }
}
