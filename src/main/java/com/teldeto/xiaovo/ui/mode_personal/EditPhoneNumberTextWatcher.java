/*
 * Shows the phone number clear icon only while the field has text. On every change it reads the
 * icon through the activity's bound field.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.text.TextUtils;
import android.view.View;

import com.teldeto.xiaovo.util.SimpleTextWatcher;

class EditPhoneNumberTextWatcher extends SimpleTextWatcher {

    final EditPhoneNumberActivity activity;

    EditPhoneNumberTextWatcher(EditPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // INVISIBLE keeps the icon's layout space, so the field does not move when the icon hides.
        activity.ivClearPhoneNumber.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }

}
