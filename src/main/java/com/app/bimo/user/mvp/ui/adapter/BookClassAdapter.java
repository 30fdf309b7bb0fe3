/*
 * List adapter over strings built on the shared RecycleAdapterImpl base. In the code shown,
 * getViewId returns 0, getHold returns null and initView binds nothing.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;

import java.util.List;

public class BookClassAdapter extends RecycleAdapterImpl<String> {

    public BookClassAdapter(List<String> lists, Context context) {
        super(lists, context);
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
    public void initView(RecyclerViewHolder viewHolder, int position) {

    }

    /**
     * Declares three text views. The constructor shown only forwards to RecyclerViewHolder.
     */
    class Hold extends RecyclerViewHolder {
        private TextView bookClass, auther, bookDescribe;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
