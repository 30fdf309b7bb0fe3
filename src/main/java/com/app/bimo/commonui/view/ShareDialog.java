/*
 * Shows a full-width share sheet at the bottom of the screen and reports which button was tapped.
 * The constructor inflates the layout and routes every button to the dialog's own onClick. That
 * method dismisses the dialog and passes the clicked view's id to the ShareClickListener. With no
 * listener set, taps neither close the dialog nor report anything.
 */
package com.app.bimo.commonui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private TextView qq,wechat,qzone,cancel,friends,weibo;
    private TextView shareTitle;
    private ShareClickListener listener;

    public void setListener(ShareClickListener listener) {
        this.listener = listener;
    }

    public ShareDialog(@NonNull Context context) {
        this(context,R.style.MyDialogStyle_Animation_bg);
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_share,null);
        setContentView(view);

        shareTitle =  view.findViewById(R.id.shareTitle);
        friends =  view.findViewById(R.id.friends);
        qq = view.findViewById(R.id.qq);
        wechat = view.findViewById(R.id.wechat);
        qzone = view.findViewById(R.id.qzone);
        weibo = view.findViewById(R.id.weibo);
        cancel = view.findViewById(R.id.cancel);

        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qzone.setOnClickListener(this);
        cancel.setOnClickListener(this);
        friends.setOnClickListener(this);
        weibo.setOnClickListener(this);

        // Window attributes are changed after setContentView so the dialog sits at the bottom,
        // spans the full width and wraps its height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public void setShareTitleTv(String titleStr){

        // A null or empty title falls back to a built-in HTML prompt with part of it colored;
        // other text is shown as plain text.
        if (DataUtil.isEmpty(titleStr)) {
            shareTitle.setText(Html.fromHtml("成功分享至以下渠道，奖励" + "<font color='#f7cf78'>10墨点</font>"));
        } else {
            shareTitle.setText(titleStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (listener != null) {
            // The dialog closes before the callback runs, and cancel's id is passed like any other
            // button's, so the caller must tell it apart.
            dismiss();
            listener.click(id);
        }
    }

    public interface ShareClickListener{
        void click(int id);
    }
}
