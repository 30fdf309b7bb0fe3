/*
 * Converts sp and dp sizes to whole pixels using the context's display metrics; the fractional
 * result is truncated toward zero by the int cast.
 */
package com.valrera.reader.util;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtils {

    public static int spToPx(int sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
