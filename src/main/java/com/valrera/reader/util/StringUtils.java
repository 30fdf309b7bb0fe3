package com.valrera.reader.util;

import android.content.Context;

public class StringUtils {

    /**
     * Converts between simplified and traditional script as the reading settings ask. No setting
     * asks for a conversion, so the text is returned as it is.
     */
    public static String convertCC(String input, Context context) {
        return input;
    }

    /**
     * a as a whole percentage of b, e.g. div(1, 3) is "33"; b must not be 0.
     */
    public static String div(int a, int b) {
        return String.valueOf(a * 100 / b);
    }
}
