/*
 * A dialog button listener whose only action, for any button, is to dismiss the activity's current
 * dialog through dismissDialog.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

class PlayVideoActivity$16 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$16(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
    }
}
