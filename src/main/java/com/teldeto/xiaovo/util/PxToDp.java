/*
 * Converts dp to pixels by screen density and rounds with +0.5: 3 dp at density 1.5 gives 5 px.
 */
package com.teldeto.xiaovo.util;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class PxToDp {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
