/*
 * Static helpers for Android views: a click throttle, version-dependent padding and margin
 * changes, placing a drawable on a TextView either as a compound drawable or as an ImageSpan in
 * its text, and showing or hiding the soft keyboard. Only the click throttle keeps state, one
 * static timestamp shared by all callers; the other helpers act only on the views and params
 * passed in. Padding and margin sizes are given in dp and converted with SystemUtil.dip2px.
 */
package com.app.bimo.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UiUtil {
    /**
     * Epoch millis of the last accepted click, shared by every isFastDoubleClick caller; starting
     * at 0 lets the first call pass.
     */
    private static long lastClickTime;

    public static final int Top=1;
    public static final int Bottom=2;
    public static final int Left=3;
    public static final int Right=4;
    public static final int LeftRight=5;



    /**
     * 判断用户两次点击时间超过设定时间则可以点击
     * @param time
     * @return 如果小于设定时间返回true 大于等于返回false
     */
    public static boolean isFastDoubleClick(int time) {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        // Only accepted clicks move lastClickTime, so with time 500, clicks at 1000, 1300 and 1600
        // are accepted, rejected, accepted; an interval of 0 or below is accepted.
        if (0 < interval && interval < time) {return true;
        }
        lastClickTime = now;
        return false;
    }

    //解决5.0版本TextView文字偏上
    public static void lineSpacingExtra(Context context, TextView textView, int n) {
        // LOLLIPOP is API 21, so this applies through Android 5.0, with the bottom padding set to
        // n dp negated.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            textView.setPadding(0, 0, 0, -SystemUtil.dip2px(context, n));
        }
    }

    /**
     * 按dp设置外边距，Android 5 上底部边距为0
     * @param layoutParams
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public static LinearLayout.LayoutParams setLinLayoutParams(Context context, LinearLayout.LayoutParams layoutParams,
                                                           int left, int top, int right, int bottom){

        // When SystemUtil.isAndroid5() is true, bottom is ignored and 0 is used; the passed params
        // object is changed in place and returned.
        if (SystemUtil.isAndroid5())
        layoutParams.setMargins(SystemUtil.dip2px(context,left), SystemUtil.dip2px(context,top),
                                SystemUtil.dip2px(context,right),SystemUtil.dip2px(context,0));
        else
            layoutParams.setMargins(SystemUtil.dip2px(context,left), SystemUtil.dip2px(context,top),
                    SystemUtil.dip2px(context,right),SystemUtil.dip2px(context,bottom));
        return layoutParams;

    }

    /**
     *
     * @param resId
     * @param view
     * @param side
     * 1.上
     * 2.下
     * 3.左
     * 4.右
     */
    public static void setImgToTextView(Context context, int resId, TextView view, int side){

        // resId 0 clears all four compound drawables, not just that side.
        if(resId==0){
            view.setCompoundDrawables(null,null,null,null);
            return ;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds it would
        // have no size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Each case sets one side and clears the other three; side values outside 1 to 4 leave the
        // view unchanged.
        switch (side){
            case Top:
                view.setCompoundDrawables(null,drawable,null,null);
                break;
            case Bottom:
                view.setCompoundDrawables(null,null,null,drawable);
                break;
            case Left:
                view.setCompoundDrawables(drawable,null,null,null);
                break;
            case Right:
                view.setCompoundDrawables(null,null,drawable,null);
                break;

        }

    }

    /**
     *
     * @param resId
     * @param view
     * @param side
     * 1.上
     * 2.下
     * 3.左
     * 4.右
     */
    public static void setImgToTextView(TextView view, int resId, int side){

        if(resId==0){
            view.setCompoundDrawables(null,null,null,null);
            return ;
        }
        // Same steps as the Context overload, but resources come from the view.
        Drawable drawable = view.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (side){
            case Top:
                view.setCompoundDrawables(null,drawable,null,null);
                break;
            case Bottom:
                view.setCompoundDrawables(null,null,null,drawable);
                break;
            case Left:
                view.setCompoundDrawables(drawable,null,null,null);
                break;
            case Right:
                view.setCompoundDrawables(null,null,drawable,null);
                break;
            case LeftRight:

                break;

        }

    }

    /**
     * 文本添加图片
     * @param resId
     * @param view
     * @param start
     * @param end
     */
    public static void setImgSpannToTextView(TextView view,String name,int resId,int start,
                                         int end,int left,int top,int right,int bottom){
        if( resId==0){
            view.setText(name);
            return;
        }
        SpannableString spannableString = new SpannableString(name);
        Drawable drawable = view.getResources().getDrawable(resId);
        // Bounds are pixels, so 0, 0, 40, 40 draws a 40 by 40 image.
        drawable.setBounds(left, top, right, bottom);
        ImageSpan imageSpan = new ImageSpan(drawable);
        // The image replaces characters start to end-1; out-of-range indexes make setSpan throw,
        // and INCLUSIVE_EXCLUSIVE lets text inserted at start join the span.
        spannableString.setSpan(imageSpan,start, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);

    }
    public static void setImgSpannToTextView(TextView view,String name,int resId,int start,
                                             int end,int right,int bottom){
        // With left and top fixed at 0, right and bottom act as width and height.
        setImgSpannToTextView(view,name,resId,start,end,0,0,right,bottom);
    }

    public static void setImgSpannToTextView(TextView view,String name){
        setImgSpannToTextView(view,name,0,0,0,0,0,0,0);
    }



    /**
     * hide为true 隐藏输入法 为false显示输入法
     */
    public static void HiddenInpout(View v,boolean hide){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(hide){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }else{
            // Focus comes first because the input method attaches to the focused view;
            // showSoftInput on an unfocused view usually shows nothing.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    public static void isHideInpout(View v,boolean hide){
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(hide){
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }else{
            // Skips HiddenInpout's focus steps, so showing relies on v already having focus.
            imm.showSoftInput(v, 0);
        }
    }

    public static Boolean isHideInpout(Context context){
        // Throws ClassCastException unless context is an Activity.
        Activity activity=(Activity)context;

        // Compares the whole mode field to SOFT_INPUT_STATE_VISIBLE, so any other flag bits set in
        // softInputMode make this return true.
        if(activity.getWindow().getAttributes().softInputMode==WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
            return false;
        }
        return true;
    }




}
