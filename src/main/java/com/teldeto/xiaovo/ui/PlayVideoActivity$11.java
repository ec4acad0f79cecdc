/*
 * A dialog button listener whose only action is to dismiss the activity's current dialog through
 * dismissDialog, whichever button was pressed.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

class PlayVideoActivity$11 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$11(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog();
    }
}
