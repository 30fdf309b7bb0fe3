/*
 * Bottom-anchored dialog listing up to two payment methods. initView rebuilds the rows and marks
 * the first as chosen. Tapping a row dismisses the dialog, reports that method to the listener and
 * moves the check mark to it. The close button stays as child 0 of the layout, so rows sit at
 * index 1 onward. setListener must be called before any row is tapped.
 */
package com.app.bimo.user.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.R;
import com.app.bimo.user.minterface.PayWayDialogClick;
import com.app.bimo.user.mvp.model.entiy.PayWayData;

import java.util.List;

public class PayWayDialog extends Dialog {


    private LinearLayout payWayLayout;
    private TextView close;
    private PayWayDialogClick listener;
    private Context context;
    private PayWayData chooseData;

    public PayWayDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle_Animation_bg);

        this.context = context;
    }

    public PayWayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        // The inflated root is also the container the rows go into, so removeAllViews in initView
        // clears everything the layout held apart from close, which is re-added.
        payWayLayout = (LinearLayout) View.inflate(context, R.layout.dialog_vip_pay, null);

        setContentView(payWayLayout);

        close = payWayLayout.findViewById(R.id.close);

        UiUtil.setImgToTextView(close, 0, UiUtil.Right);

        close.setOnClickListener(v -> PayWayDialog.this.dismiss());

        // Pins the window to the screen bottom at full width and content height.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    public void setListener(PayWayDialogClick listener) {
        this.listener = listener;
    }

    public void initView(List<PayWayData> list) {

        int size = list.size();

        // An empty list leaves the layout unchanged, including any rows from an earlier call.
        if (size > 0) {

            // Close is re-added first so it stays at index 0, which the click handler's index
            // offset relies on.
            payWayLayout.removeAllViews();
            payWayLayout.addView(close);

            // 只显示2种支付方式
            if (size > 2) size = 2;

            // For example, a list of three shows only its first two entries.
            for (int i = 0; i < size; i++) {

                View view = View.inflate(context, R.layout.dialog_vip_pay_way_item, null);

                ImageView payIcon = view.findViewById(R.id.payIcon);
                TextView payWayName = view.findViewById(R.id.payWayName);
                ImageView payWayChooseIcon = view.findViewById(R.id.payWayChooseIcon);

                GlideImagSetUtil.loadCicleCenterCrop(list.get(i).getIcon(), payIcon);

                payWayName.setText(list.get(i).getPayName());

                // Row 0 starts selected: chooseData, the "choose" tag and the visible check mark
                // all point at it before any tap.
                if (i == 0) {

                    payWayChooseIcon.setVisibility(View.VISIBLE);

                    chooseData = list.get(i);

                    view.setTag("choose");

                } else {

                    payWayChooseIcon.setVisibility(View.GONE);
                }

                // Effectively final copy of i, so the anonymous click handler can capture it.
                int finalI = i;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PayWayDialog.this.dismiss();

                        chooseData = list.get(finalI);

                        // The listener is told before the check marks move; the dialog is already
                        // dismissed at this point.
                        listener.onClick(chooseData);

                        // Skips close at child 0. With two rows, childCount is 3, so children 1
                        // and 2 are cleared and then the tapped row is marked again.
                        for (int i = 0; i < payWayLayout.getChildCount() - 1; i++) {

                            payWayLayout.getChildAt(i + 1).setTag(null);

                            payWayLayout.getChildAt(i + 1).findViewById(R.id.payWayChooseIcon).setVisibility(View.GONE);
                        }

                        view.setTag("choose");

                        payWayChooseIcon.setVisibility(View.VISIBLE);
                    }
                });

                payWayLayout.addView(view);
            }
        }
    }
}
