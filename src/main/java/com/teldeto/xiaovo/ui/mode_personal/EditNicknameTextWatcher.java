/*
 * Shows the nickname clear icon only while the field has text, reading the icon from the
 * activity's bound field on each change.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.text.TextUtils;
import android.view.View;

import com.teldeto.xiaovo.util.SimpleTextWatcher;

class EditNicknameTextWatcher extends SimpleTextWatcher {

    final EditNicknameActivity activity;

    EditNicknameTextWatcher(EditNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // INVISIBLE hides the icon but keeps its space, so the layout does not shift.
        activity.ivClearNickname.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

}
