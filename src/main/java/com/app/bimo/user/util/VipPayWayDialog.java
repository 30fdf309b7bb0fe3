/*
 * Bottom-anchored payment dialog with the same layout and flow as PayWayDialog but without
 * selection marks. initView shows at most the first two methods. Tapping a row dismisses the
 * dialog and passes that method to the listener.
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
import com.app.bimo.commonui.R;
import com.app.bimo.user.minterface.PayWayDialogClick;
import com.app.bimo.user.mvp.model.entiy.PayWayData;

import java.util.List;

public class VipPayWayDialog extends Dialog {


    private LinearLayout payWayLayout;
    private TextView close;
    private PayWayDialogClick listener;
    private Context context;
    private PayWayData chooseData;

    public VipPayWayDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle_Animation_bg);

        this.context = context;
    }

    public VipPayWayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;

        // Rows are added straight into this inflated root, behind the close button.
        payWayLayout = (LinearLayout) View.inflate(context, R.layout.dialog_vip_pay, null);

        setContentView(payWayLayout);

        close = payWayLayout.findViewById(R.id.close);

        close.setOnClickListener(v -> VipPayWayDialog.this.dismiss());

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

        // An empty list leaves any rows from an earlier call in place.
        if (size > 0) {

            payWayLayout.removeAllViews();
            // Close is re-added first, so it stays above the rows after the rebuild.
            payWayLayout.addView(close);

            // 只显示2种支付方式
            if (size > 2) size = 2;

            // Caps at two rows, so a list of five shows only entries 0 and 1.
            for (int i = 0; i < size; i++) {

                View view = View.inflate(context, R.layout.dialog_vip_pay_way_item, null);

                ImageView payIcon = view.findViewById(R.id.payIcon);
                TextView payWayName = view.findViewById(R.id.payWayName);

                GlideImagSetUtil.loadCicleCenterCrop(list.get(i).getIcon(), payIcon);

                payWayName.setText(list.get(i).getPayName());

                int finalI = i;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VipPayWayDialog.this.dismiss();

                        chooseData = list.get(finalI);

                        // The listener must already be set through setListener before a tap.
                        listener.onClick(chooseData);
                    }
                });

                payWayLayout.addView(view);
            }
        }
    }
}
