/*
 * Static lookups of the app's display label and its version name. The version name comes from
 * SystemUtil.getVerName, which returns "" when the package is not found.
 */
package com.app.bimo.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用信息
 */
public final class AppUtils {

    private AppUtils() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence, so String.valueOf turns it into plain text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVerName(context);
    }
}
