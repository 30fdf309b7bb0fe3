/*
 * Picker for recharge packages. Each row shows price, title, subtitle, a first-purchase badge and
 * a hot badge. One option is held as the selection in checkData. On the first bind of position 0
 * with nothing selected, that row is chosen by default. A tap sets the selection, redraws all rows
 * and calls listener.check. Callers read the choice with getCheckData, and changeWay clears it.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.user.R;
import com.app.bimo.user.minterface.RechargeClick;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

public class U_RechargeAdapter extends RecycleAdapterImpl<RechargeRecordData> {
    private RechargeClick listener;
    /**
     * The selected option. It is null until row 0 is bound or after changeWay.
     */
    private RechargeRecordData checkData;

    public U_RechargeAdapter(List<RechargeRecordData> lists, Context context) {
        super(lists, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_recharge;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    /**
     * After clearing, the next bind of position 0 selects that row again. If no rebind happens,
     * getCheckData returns null.
     */
    public void changeWay(){
        checkData=null;
    }

    @Override
    public void initView(RecyclerViewHolder viewHolder, int position) {
        Hold hold = (Hold) viewHolder;
        RechargeRecordData data = getItem(position);

        hold.t1.setText(data.getPriceStr()+"元");
        hold.t2.setText(data.getTitle());
        hold.t3.setText(data.getSubtitle());


        hold.topLeft.setVisibility(data.getIsFirst()==1?View.VISIBLE:View.GONE);
        // When getExtend is null, topRight keeps whatever visibility the reused holder last had.
        if (data.getExtend()!=null) {
            hold.topRight.setVisibility(data.getExtend().getIsHot() == 1 ? View.VISIBLE : View.GONE);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hold.checkBg.getLayoutParams();
        // First-purchase rows get a 10dp top margin and other rows get 0. Both branches set it, so
        // reused holders never keep a stale margin.
        if (data.getIsFirst() == 1) {
            params.setMargins(0, SystemUtil.dip2px(context, 10), 0, 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        hold.checkBg.setLayoutParams(params);


        // Default selection. It only applies while checkData is null, so once a row is tapped,
        // rebinding row 0 does not move the selection back.
        if (checkData == null&&position==0) {
            checkData = data;
        }
        if (checkData != null) {
            // A row counts as selected when its getPrice equals the selection's getPrice. Two
            // options with the same price would therefore both be highlighted.
            if (data.getPrice() == checkData.getPrice()) {
                hold.t1.setTextColor(context.getResources().getColor(R.color.white));
                hold.t2.setTextColor(context.getResources().getColor(R.color.white));
                hold.t3.setTextColor(context.getResources().getColor(R.color.white));
                hold.checkBg.setBackgroundResource(R.drawable.recharge_check);
            } else {
                hold.checkBg.setBackgroundResource(R.drawable.recharge_uncheck);
                hold.t1.setTextColor(context.getResources().getColor(R.color.g0F132D));
                hold.t2.setTextColor(context.getResources().getColor(R.color.g515767));
                hold.t3.setTextColor(context.getResources().getColor(R.color.g515767));
            }
        }

        // The whole list is redrawn so the previously selected row gets its unchecked background
        // and colours back.
        hold.checkBg.setOnClickListener(v -> {
            checkData = data;
            notifyDataSetChanged();
            if (listener != null) {
                listener.check();
            }
        });
    }

    public void setListener(RechargeClick listener) {
        this.listener = listener;
    }
    public RechargeRecordData getCheckData(){
        return checkData;
    }
    class Hold extends RecyclerViewHolder {
        private ImageView topLeft, topRight;
        private TextView t1, t2,t3,checkBg;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
