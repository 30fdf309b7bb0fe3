/*
 * Lists book purchase records. Each row shows the novel name, description, creation time, a price
 * labelled 墨点 and a rounded cover thumbnail. A null item skips binding entirely, so the reused
 * holder keeps the previous row's content.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import java.util.List;

public class U_RecordBuyAdapter extends RecycleAdapterImpl<RechargeRecordData> {

    public U_RecordBuyAdapter(List<RechargeRecordData> lists, Context context) {
        super(lists, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_record_shopping;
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
            hold.title.setText(data.getNovelName());
            hold.detail.setText(data.getDescription());
            // Concatenation with "" turns createTime into text whatever its type.
            hold.time.setText(""+data.getCreateTime());
            // The HTML puts the price in bold, then a line break, then the unit label in small
            // text. Html.fromHtml turns it into styled text for the TextView.
            String payM = "<font>" +
                    "<b>" + data.getBuyOrderPriceStr() + "</b>" +
                    "<br/><small>墨点<small></font>";
            hold.money.setText(Html.fromHtml(payM));


            // The cover width is set in code from getImgW71, and the cover loads centre-cropped
            // with 3dp rounded corners.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
            params.width = SystemUtil.getImgW71(context);
            hold.book.setLayoutParams(params);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(context, 3));
        }

    }


    class Hold extends RecyclerViewHolder {
        private TextView title, detail, time, money;
        private ImageView book;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
