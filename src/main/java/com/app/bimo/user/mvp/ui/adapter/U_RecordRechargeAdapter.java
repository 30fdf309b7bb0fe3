/*
 * Lists recharge records: description, price prefixed with ￥, creation time and payment name. A
 * null item skips binding, so the reused holder keeps its previous content.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

public class U_RecordRechargeAdapter extends RecycleAdapterImpl<RechargeRecordData> {

    public U_RecordRechargeAdapter(List<RechargeRecordData> lists, Context context) {
        super(lists, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_record_recharge;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder viewHolder, int position) {
        Hold hold = (Hold) viewHolder;
        RechargeRecordData data = getItem(position);
        if (data != null) {
            hold.name.setText(data.getDescription());
            hold.money.setText("￥" + data.getOrderPriceStr());
            // Concatenation with "" turns createTime into text whatever its type.
            hold.time.setText("" + data.getCreateTime());
            hold.payStatus.setText(data.getPayName());
        }
    }


    class Hold extends RecyclerViewHolder {
        private TextView name, payStatus, time, money;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }


}
