/*
 * Shows reading-history entries in a single row layout: the cover at a fixed width, the name, the
 * summary, and the last read time followed by a label. Tapping a row opens the reader route and
 * passes the book's Novelid in a Bundle.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;

import java.util.List;

public class BookrackReadRecordAdapter extends RecycleAdapterImpl<BookData> {

    public BookrackReadRecordAdapter(Context context, List<BookData> data) {
        super(data, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.bookrack_home_adapter_read_record;
    }

    @Override
    public RecyclerViewHolder getHold(int layout) {
        return new Hold(layout, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        BookData itemData = getItem(position);
        setData(hold, itemData);
    }

    private void setData(Hold hold, BookData data) {
        ConstraintLayout.LayoutParams bookCL = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
        // The cover width comes from getImgW99 and is set again on every bind, so recycled rows
        // all get the same size.
        bookCL.width = SystemUtil.getImgW99(context);
        hold.book.setLayoutParams(bookCL);
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(context, 3));
        hold.bookName.setText(data.getNovelName());
        hold.bookIntro.setText(data.getSummary());
        // lastReadTime is shown as stored and joined to the label; unlike the shelf adapter, this
        // one does not parse it as a number.
        hold.time.setText(data.getLastReadTime() + "  阅读过");

        // The Bundle key "Novelid" must match the one the reader route reads. The listener
        // captures this row's book, so it is replaced each time the row is rebound.
        hold.itemView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("Novelid", data.getNovelid());
            ARUtil.navigationFragment("/read/readFragment", v, b);
        });

    }

    class Hold extends RecyclerViewHolder {
        ImageView book;
        TextView bookName;
        TextView bookIntro;
        TextView time;

        public Hold(int layout, Context context) {
            super(layout, context);
        }
    }
}
