/*
 * Grid adapter over BookData records. Each cell shows the cover, the novel name and the author.
 * Tapping a cell navigates to the reader fragment with that book's id. The base class supplies
 * list, context and getItem; initView fetches the item and setData fills the reused Hold.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.user.R;

import java.util.List;

public class U_DownAdapter extends RecycleAdapterImpl<BookData> {

    public U_DownAdapter(Context context, List<BookData> lists) {
        super(lists, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_download_grid;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    /**
     * Every entry of the list becomes a cell; nothing is filtered out.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void initView(RecyclerViewHolder viewHolder, int position) {
        Hold hold = (Hold) viewHolder;
        BookData bookData = getItem(position);
        setData(hold, bookData);
    }

    /**
     * The cover width is set in code from getImgW122, overriding the layout's width. The cover
     * loads centre-cropped with corners of 3dp converted to pixels.
     */
    private void setData(Hold hold, BookData data) {
        //设置图片
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
        params.width = SystemUtil.getImgW122(context);
        hold.book.setLayoutParams(params);
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(context, 3));

        hold.bookName.setText(data.getNovelName());
        // The stadus view shows the author's name.
        hold.stadus.setText(data.getAuthorName());

        // The lambda captures this bind's data. When a reused holder is rebound, the old listener
        // is replaced and a tap always opens the book now shown. The Bundle key "Novelid" must
        // match what /read/readFragment reads.
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            ARUtil.navigationFragment("/read/readFragment", v, bundle);
        });
    }

    class Hold extends RecyclerViewHolder {
        private ImageView book;
        private TextView bookName;
        private TextView stadus;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
