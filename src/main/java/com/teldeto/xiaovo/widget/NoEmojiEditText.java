package com.teldeto.xiaovo.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * EditText that drops emoji (surrogate pairs and other symbols) from what is typed or pasted; the
 * filters set in the layout, such as maxLength, stay in force.
 */
public class NoEmojiEditText extends EditText {

    public NoEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] filters = getFilters();
        // Copying into a longer array adds this filter after the layout's filters instead of
        // replacing them.
        filters = Arrays.copyOf(filters, filters.length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Every surrogate char is dropped, so all characters outside the Basic
                    // Multilingual Plane go, not only emoji. OTHER_SYMBOL catches the symbols
                    // inside it.
                    if (!Character.isSurrogate(c) && Character.getType(c) != Character.OTHER_SYMBOL) {
                        kept.append(c);
                    }
                }
                // null keeps the source as it is.
                return kept.length() == end - start ? null : kept;
            }
        };
        setFilters(filters);
    }
}
