/*
 * A dialog button listener that, on any press, passes the activity's window to
 * TDevice.hideSystemUi; it makes no dismissDialog call of its own.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

import com.teldeto.xiaovo.util.TDevice;

class PlayVideoActivity$12 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$12(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TDevice.hideSystemUi(activity.getWindow());
    }
}
