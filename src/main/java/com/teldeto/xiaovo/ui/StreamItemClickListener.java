/*
 * Switches stream quality on a list tap. It hides the stream menu and selects the stream at the
 * tapped position. It then reschedules hiding of the controls the same way a seek release does and
 * restarts playback through startPlayAt with 0.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 清晰度列表项点击监听。
 */
class StreamItemClickListener implements AdapterView.OnItemClickListener {

    private final PlayVideoActivity activity;

    StreamItemClickListener(final PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final android.widget.AdapterView<?> parent, final View view, final int position, final long id) {
        activity.hideStreamMenu();
        PlayVideoActivity.selectStream(activity, position);
        PlayVideoActivity.delayHideControls(activity, 5000, 4800);
        activity.scheduleHide();
        PlayVideoActivity.startPlayAt(activity, 0);
    }
}
