/*
 * A dialog button listener that routes by login state. A logged-in user is sent to the VIP center
 * and anyone else to login, both started from the activity's activity field, and the dialog is
 * dismissed in either case.
 */
package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.UIHelper;

class PlayVideoActivity$14 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$14(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (UserManager.getInstance().isLoggedIn()) {
            UIHelper.startVipCenter(activity.activity);
        } else {
            UIHelper.startLogin(activity.activity);
        }
        activity.dismissDialog();
    }
}
