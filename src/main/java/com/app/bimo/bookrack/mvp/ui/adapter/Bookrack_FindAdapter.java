/*
 * Binds find entries, each showing a cover, a title and a description. Tapping a row opens the
 * reader route with the entry's Novelid in a Bundle under the key "Novelid".
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.mvp.model.entiy.FindData;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class Bookrack_FindAdapter extends RecycleAdapterImpl<FindData> {


    public Bookrack_FindAdapter(Context context, List<FindData> data) {
        super(data, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.bookrack_adatper_find;
    }

    @Override
    public RecyclerViewHolder getHold(int layout) {
        return new Hold(layout, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        FindData itemData = getItem(position);
        // The cover is loaded with center crop and no size change, unlike the shelf adapters,
        // which set the cover width before loading.
        GlideImagSetUtil.loadBookCenterCrop(itemData.getCover(), hold.img);
        hold.title.setText(itemData.getTitle());
        hold.content.setText(itemData.getDescription());

        // The listener is set again on every bind and captures this row's entry, so a recycled
        // view opens the book now bound to it.
        hold.itemView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("Novelid", itemData.getNovelid());
            ARUtil.navigationFragment("/read/readFragment", v, b);
        });
    }

    class Hold extends RecyclerViewHolder {
        ImageView img;
        TextView title;
        TextView content;

        public Hold(int layout, Context context) {
            super(layout, context);
        }
    }
}
