/*
 * A dialog button listener that calls dismissDialog and then sets answerDialogShowing back to
 * false, whichever button was pressed.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

class PlayVideoActivity$10 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$10(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
        activity.answerDialogShowing = false;
    }
}
