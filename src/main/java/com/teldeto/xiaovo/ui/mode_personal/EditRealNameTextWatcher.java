/*
 * Adjusts the real-name field on each edit. When StringUtil.containsChinese finds Chinese in the
 * text, the maximum length becomes 10, otherwise 50. The clear icon is shown only while the field
 * has text.
 */
package com.teldeto.xiaovo.ui.mode_personal;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.teldeto.xiaovo.util.SimpleTextWatcher;
import com.teldeto.xiaovo.util.StringUtil;

class EditRealNameTextWatcher extends SimpleTextWatcher {

    final EditRealNameActivity activity;

    EditRealNameTextWatcher(EditRealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // 根据输入内容调整最大长度
        if (StringUtil.containsChinese(s.toString())) {
            // setFilters replaces every filter on the field. The new limit applies only to later
            // edits and does not cut the current text. For example, typing one Chinese character
            // after 30 Latin letters leaves 31 characters, and further insertions are rejected
            // until deletions bring the text under 10.
            activity.etRealName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            // Text without Chinese gets the larger limit of 50, which again governs only later
            // input.
            activity.etRealName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        // INVISIBLE hides the icon but keeps its space in the layout.
        activity.ivClearRealName.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
