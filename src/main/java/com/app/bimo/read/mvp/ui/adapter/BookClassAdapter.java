/*
 * Adapts a list of strings to rows through the shared RecycleAdapterImpl base, which asks each
 * subclass for a layout id, a holder and a binding step; here these return 0, null and nothing,
 * and the holder only declares the TextView fields bookClass, auther and bookDescribe.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class BookClassAdapter extends RecycleAdapterImpl<String> {

    public BookClassAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return 0;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return null;
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {

    }

    class Hold extends RecyclerViewHolder {
        TextView bookClass;
        TextView auther;
        TextView bookDescribe;

        public Hold(int position, Context context) {
            super(position, context);
        }
    }
}
