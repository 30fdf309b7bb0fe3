package com.app.bimo.base.util;

import java.util.regex.Pattern;

public class PatternUtil {

    private static final Pattern BLANK = Pattern.compile("\\s+");

    /**
     * Removes spaces, tabs and line breaks; null gives "".
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return BLANK.matcher(str).replaceAll("");
    }
}
