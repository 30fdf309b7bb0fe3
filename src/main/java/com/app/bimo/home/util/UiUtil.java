/*
 * Static view helpers: a global click throttle, version-dependent text padding and margins,
 * placing a compound drawable on one side of a TextView, and showing or hiding the soft keyboard.
 * The side constants Top, Bottom, Left and Right select the slot used by both setImgToTextView
 * overloads.
 */
package com.app.bimo.home.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;

public class UiUtil {

    /**
     * Side codes for setImgToTextView; any other value leaves the TextView's drawables unchanged.
     */
    final static public int Top = 1;
    final static public int Bottom = 2;
    final static public int Left = 3;
    final static public int Right = 4;

    /**
     * Shared by every caller in the process, so a click on one screen can throttle a click on
     * another.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than mistiming ms have passed since the last accepted click; only
     * accepted clicks move lastClickTime. Example with 500: clicks at 0, 300 and 600 ms give
     * false, true, false, because 600 is measured from 0, not from 300.
     */
    public static boolean isFastDoubleClick(int mistiming) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap, such as a clock set backwards, counts as a new click.
        if (0 < timeD && timeD < mistiming) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // android 5.0 以下 文字marign为负值 文字居中
    public static void lineSpacingExtra(Context context, TextView textView, int padding) {
        // Applies only at API 21 or lower, pulling the text down by a negative bottom padding of
        // padding dp.
        if (Build.VERSION.SDK_INT <= 21) {
            textView.setPadding(0, 0, 0, -SystemUtil.dip2px(context, padding));
        }
    }

    public static LinearLayout.LayoutParams setLinLayoutParams(Context context, LinearLayout.LayoutParams lp, int left, int top, int right, int bottom) {
        // On devices where isAndroid5 is true, the bottom argument is ignored and the bottom
        // margin is 0; all values are given in dp. The passed params object is changed in place
        // and returned.
        if (SystemUtil.isAndroid5()) {
            lp.setMargins(SystemUtil.dip2px(context, left), SystemUtil.dip2px(context, top), SystemUtil.dip2px(context, right), SystemUtil.dip2px(context, 0));
        } else {
            lp.setMargins(SystemUtil.dip2px(context, left), SystemUtil.dip2px(context, top), SystemUtil.dip2px(context, right), SystemUtil.dip2px(context, bottom));
        }
        return lp;
    }

    // 给TextView右上左下角设置图片
    public static void setImgToTextView(Context context, int resId, TextView textView, int index) {
        // A resId of 0 clears the drawables on all four sides.
        if (resId == 0) {
            // 还原状态
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // sized to its minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (index) {
            case Top:
                // Each case sets one side and clears the other three.
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case Bottom:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            case Left:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case Right:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    // 给TextView右上左下角设置图片
    public static void setImgToTextView(Context context, Drawable drawable, TextView textView, int index) {
        switch (index) {
            case Top:
                textView.setCompoundDrawables(null, drawable, null, null);
                break;
            case Bottom:
                textView.setCompoundDrawables(null, null, null, drawable);
                break;
            case Left:
                textView.setCompoundDrawables(drawable, null, null, null);
                break;
            case Right:
                textView.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    public static void HiddenInpout(View v, boolean isHiden) {
        // Hides or shows the keyboard for v; showing first makes v focusable, including in touch
        // mode, and requests focus for it.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isHiden) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        } else {
            v.requestFocus();
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            imm.showSoftInput(v, 0);
        }

    }

    public static void isHideInpout(View v, boolean isHiden) {
        // Unlike HiddenInpout, showing here does not touch v's focus state.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isHiden) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        } else {
            imm.showSoftInput(v, 0);
        }
    }



    /**
     * The Context must be an Activity, or the cast throws ClassCastException.
     */
    public static Boolean isHideInpout(Context v) {
        int mode = ((Activity) v).getWindow().getAttributes().softInputMode;
        // softInputMode also carries the adjust flags, so the result is false only when the whole
        // value equals SOFT_INPUT_STATE_VISIBLE.
        if (mode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            return false;
        } else {
            return true;
        }
    }

}
