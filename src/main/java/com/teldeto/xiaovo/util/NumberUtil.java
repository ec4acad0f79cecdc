/*
 * Formats doubles as text, dropping the fraction for whole values, and prefixes the price symbol
 * resource.
 */
package com.teldeto.xiaovo.util;

import android.content.Context;

import com.teldeto.xiaovo.R;

import java.text.NumberFormat;

/**
 * 数字类
 */
public class NumberUtil {

    private static String formatWithoutGrouping(double number) {
        // Uses the default locale and at most three fraction digits, so 2.5678 gives 2.568.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(number);
    }

    public static String format(double number){
        if (number == (int) number) {
            return ((int) number) + "";
        }
        return formatWithoutGrouping(number);
    }


    public static String formatPrice(Context context, double number){
        return context.getString(R.string.price_symbol) + format(number);
    }
}
