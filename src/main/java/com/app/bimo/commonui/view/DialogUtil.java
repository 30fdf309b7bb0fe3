/*
 * Static factories that each build a Dialog from a style and a layout resource, size and place its
 * window, and return it without showing it. Every factory reads the window's LayoutParams, sets
 * gravity, width and height, and writes them back with setAttributes so the window applies them.
 * Bottom-anchored dialogs span the full width. Centred ones use either a fixed 150 dp width or the
 * screen width minus a side margin. Callers show the dialog and bind its views; only the share and
 * upload factories wire anything here.
 */
package com.app.bimo.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.R;

public class DialogUtil {


    /**
     * 加载中显示
     */
    public static Dialog initLoadingDialog(Context context) {
        final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle_bg);
        loadingDialog.setContentView(R.layout.view_prograss_dialog);
        WindowManager.LayoutParams wl = loadingDialog.getWindow().getAttributes();
        // The width is fixed at 150 dp converted to pixels, so the loading box keeps the same
        // physical size on any screen while its height follows the content.
        int width = SystemUtil.dip2px(context, 150);
        wl.gravity = Gravity.CENTER;
        wl.width = width;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        loadingDialog.getWindow().setAttributes(wl);
        return loadingDialog;
    }

    /**
     * 选择照片Dialog
     */
    public static Dialog initChoosePhoto(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_choose_photo);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Bottom gravity with MATCH_PARENT width gives a sheet along the bottom edge; the pay, VIP
        // pay and reply dialogs use the same placement.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * 支付Dialog
     */
    public static Dialog initPayDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_pay);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * 支付Dialog
     */
    public static Dialog initVipPayDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_vip_pay);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * 安装app dialog 圆角背景
     */
    public static Dialog initInstallDialog(Context context) {
        //获取对话框
        Dialog dialog = new Dialog(context, R.style.DialogRadiuStyle);
        //获取对话框界面
        dialog.setContentView(R.layout.dialog_install_apk);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is the screen width less 70 dp, which leaves about 35 dp clear on each side
        // when centred. For example, if the screen reads 1080 px and 70 dp converts to 210 px, the
        // dialog is 870 px wide.
        params.width = SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 70);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // A tap outside the window dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    /**
     * 回复dialog
     */
    public static Dialog initReplyDialog(Context context) {
        //获取对话框
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        //获取对话框界面
        dialog.setContentView(R.layout.dialog_reply);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        // Like the install dialog, this bottom sheet closes on a tap outside it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 提示弹窗
     */
    public static Dialog initDialogTips(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_tips);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // The width is the screen width minus 60 dp. With a 1080 px screen and 60 dp converting to
        // 180 px, the centred box is 900 px wide, about 30 dp clear on each side.
        int width = SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 60);
        wl.gravity = Gravity.CENTER;
        wl.width = width;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        return dialog;

    }

    /**
     * 添加书架提示弹窗
     */
    public static Dialog initAddBookrackDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        // Uses the same tips layout and the same sizing as initDialogTips, so any change to
        // dialog_tips affects both dialogs.
        dialog.setContentView(R.layout.dialog_tips);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        int width = SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 60);
        wl.gravity = Gravity.CENTER;
        wl.width = width;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        return dialog;

    }


    /**
     * 分享出去dialog
     */
    public static Dialog initShareGifts(Context context) {
        // 对话框
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_share);
        // The close button is wired here, so callers need not do it. The lambda captures the
        // dialog, which must therefore be final or effectively final.
        dialog.findViewById(R.id.shareClose).setOnClickListener(v -> dialog.dismiss());
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Takes the full screen width with no side margin, centred on the screen.
        int width = SystemUtil.getWidth(context);
        wl.gravity = Gravity.CENTER;
        wl.width = width;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }


    /**
     * 上传apk包
     */
    public static Dialog initUpLoadAPP(Context context) {
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle_bg);
        dialog.setContentView(R.layout.dialog_up_loadapp);
        TextView content = dialog.findViewById(R.id.content);
        // Lets the content text scroll within its own bounds when the text is taller than the
        // view.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        int width = SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 60);
        wl.gravity = Gravity.CENTER;
        wl.width = width;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        return dialog;
    }
}
