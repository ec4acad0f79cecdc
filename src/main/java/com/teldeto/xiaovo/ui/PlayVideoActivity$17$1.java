/*
 * The confirm handler for the close-speaking dialog. It dismisses the dialog it was given, then
 * calls closeSpeaking before refreshSpeakView, so the view is redrawn after the close.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

class PlayVideoActivity$17$1 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity$17 parent;

    PlayVideoActivity$17$1(PlayVideoActivity$17 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //放弃发言  关闭发言
        parent.activity.closeSpeaking();
        parent.activity.refreshSpeakView();
    }
}
