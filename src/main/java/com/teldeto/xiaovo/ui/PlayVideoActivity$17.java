/*
 * A click listener that asks for confirmation before closing speaking. It shows a confirm dialog
 * whose action, PlayVideoActivity$17$1, reaches the activity through this listener's activity
 * field.
 */
package com.teldeto.xiaovo.ui;

import android.view.View;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.util.DialogUtil;

class PlayVideoActivity$17 implements View.OnClickListener {
    final PlayVideoActivity activity;

    PlayVideoActivity$17(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showConfirmDialog(activity.activity, null, "确认要关闭发言？", activity.getString(R.string.make_sure), new PlayVideoActivity$17$1(this));
    }
}
