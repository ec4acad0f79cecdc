package com.teldeto.xiaovo.fragment;

import android.text.TextUtils;
import android.view.View;

import com.teldeto.xiaovo.util.SimpleTextWatcher;

/**
 * Keeps the clear icon and the submit button in step with the password field after each change.
 */
class RetrievePwdStepTwoFragment_v2$1 extends SimpleTextWatcher {
    final RetrievePwdStepTwoFragment_v2 fragment;

    RetrievePwdStepTwoFragment_v2$1(RetrievePwdStepTwoFragment_v2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        super.onTextChanged(s, start, before, count);
        // Uses INVISIBLE rather than GONE, so the icon keeps its space and the layout does not
        // shift.
        fragment.ivClearNewPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE
                : View.VISIBLE);
        fragment.updateRetrieveButton();
    }
}
