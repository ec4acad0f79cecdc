package com.teldeto.xiaovo.ui;

import android.content.DialogInterface;

import com.teldeto.xiaovo.UserManager;
import com.teldeto.xiaovo.util.UIHelper;

/**
 * Sends a logged-in user to the course detail page for the current plan, and anyone else to login.
 */
class PlayVideoActivity$15 implements android.content.DialogInterface.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$15(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the logged-in branch reads playPlanInfo.plan.courseId. A null playPlanInfo or plan fails
        // here only for a user who is logged in.
        if (UserManager.getInstance().isLoggedIn())
            UIHelper.startCourseDetail(activity.activity, activity.playPlanInfo.plan.courseId, "");
        else
            UIHelper.startLogin(activity.activity);
        activity.dismissDialog();
    }
}
