/*
 * Static helpers for screen sizes, device and network information, and the soft keyboard. Sizes
 * either convert dp to pixels with the display density or scale widths from a 375-wide design to
 * the current screen width; both round to the nearest pixel. The device id and version-name
 * lookups fall back to empty strings.
 */
package com.app.bimo.base.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * 系统/屏幕相关工具
 */
public class SystemUtil {

    /**
     * Cover widths are given on a 375 wide design and scale with the screen width.
     */
    private static final float DESIGN_WIDTH = 375f;

    private SystemUtil() {
        throw new IllegalStateException("you can't instantiate me!");
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽 px
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高 px
     */
    public static int getHigh(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 书架头部高度 px
     */
    public static int getBookrackHeadHeight(Context context) {
        // A fixed 150 dp, so 450 px at density 3.
        return dip2px(context, 150);
    }

    public static int getImgW122(Context context) {
        return designWidth(context, 122);
    }

    public static int getImgW99(Context context) {
        return designWidth(context, 99);
    }

    public static int getImgW84(Context context) {
        return designWidth(context, 84);
    }

    public static int getImgW71(Context context) {
        return designWidth(context, 71);
    }

    public static int getImgW45(Context context) {
        return designWidth(context, 45);
    }

    private static int designWidth(Context context, int width) {
        // The int product is divided by a float, so the fraction is kept until rounding. On a 1080
        // px wide screen, 122 gives 1080 × 122 / 375 = 351.36, which rounds to 351 px.
        return (int) (getWidth(context) * width / DESIGN_WIDTH + 0.5f);
    }

    /**
     * Android 5.x (API 21, 22)
     */
    public static boolean isAndroid5() {
        // LOLLIPOP is API 21 and M is API 23, so only 21 and 22 match.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 关闭软键盘
     */
    public static void closeInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falling back to the decor view lets the keyboard be hidden even when no view has focus.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        UiUtil.HiddenInpout(view, true);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null. That case counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isPhone(String phone) {
        return DataUtil.isPhoneNumber(phone);
    }

    /**
     * Device id: the IMEI where READ_PHONE_STATE is granted and the system hands it out, else
     * ANDROID_ID.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        // getDeviceId is attempted only with READ_PHONE_STATE granted. The catch covers systems
        // that refuse the call even when the permission is held.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                id = null;
            }
        }
        // An id that DataUtil.isEmpty rejects, including null from the branches above, falls back
        // to ANDROID_ID.
        if (DataUtil.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null. With no id at all, the result is "".
        return id == null ? "" : id;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives "" rather than an exception.
            return "";
        }
    }
}
