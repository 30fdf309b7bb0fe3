/*
 * Shows a ranked list of popular books, one row per BookData, with a rank marker, cover, title,
 * joined category names, summary and author. initView fills a recycled Hold from the item at the
 * position. The rank comes from the adapter position alone, not from item data. Category, summary
 * and author views are hidden when empty and shown again otherwise, and a tap opens the book
 * detail screen with the book's id under "Novelid".
 */
package com.app.bimo.home.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.R2;
import com.app.bimo.home.util.UiUtil;

import java.util.List;

import butterknife.BindView;

public class HotAdapter extends RecycleAdapterImpl<BookData> {

    public HotAdapter(List<BookData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int index) {
        return R.layout.hot_adapter_lin;
    }

    @Override
    public RecyclerViewHolder getHold(int index) {
        return new HotAdapter.Hold(index, context);
    }

    @Override
    public void initView(RecyclerViewHolder recycleViewHolder, int position) {
        final HotAdapter.Hold hold = ((HotAdapter.Hold) recycleViewHolder);
        final BookData item = getItem(position);
        if (item != null) {
            hold.bookName.setText(item.getNovelName());
            // Category names are joined with " | ". For example, A and B give "A | B"; an empty
            // list gives "", which hides the category view.
            String classData = "";
            for (int i = 0; i < item.getCategoryNames().size(); i++) {
                if (i == 0) {
                    classData = item.getCategoryNames().get(i).getClassName();
                } else {
                    classData = classData + " | " + item.getCategoryNames().get(i).getClassName();
                }
            }
            // Covers here use the getImgW99 width instead of the getImgW122 width that the other
            // book lists use; the cast requires ConstraintLayout params.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
            layoutParams.width = SystemUtil.getImgW99(context);
            hold.book.setLayoutParams(layoutParams);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(item.getCover(), hold.book, SystemUtil.dip2px(context, 3f));

            // The first three positions get their own rank drawables with the text cleared, so a
            // recycled row shows no old number over them. Later positions get a circle background
            // and the 1-based rank, so position 3 shows "4".
            if (position == 0) {
                hold.rank.setBackground(context.getResources().getDrawable(R.drawable.home_hot_rank1));
                hold.rank.setText("");
            } else if (position == 1) {
                hold.rank.setBackground(context.getResources().getDrawable(R.drawable.home_hot_rank2));
                hold.rank.setText("");
            } else if (position == 2) {
                hold.rank.setBackground(context.getResources().getDrawable(R.drawable.home_hot_rank3));
                hold.rank.setText("");
            } else {
                hold.rank.setBackground(context.getResources().getDrawable(R.drawable.cic_18dp));
                hold.rank.setText((position + 1) + "");
            }

            // Visibility is set on both branches because holders are reused between positions.
            if (DataUtil.isEmpty(classData)) {
                hold.bookClass.setVisibility(View.GONE);
            } else {
                hold.bookClass.setText(classData);
                hold.bookClass.setVisibility(View.VISIBLE);
            }

            if (DataUtil.isEmpty(item.getSummary())) {
                hold.bookDescribe.setVisibility(View.GONE);
            } else {
                hold.bookDescribe.setText(item.getSummary());
                hold.bookDescribe.setVisibility(View.VISIBLE);
            }

            if (DataUtil.isEmpty(item.getAuthorName())) {
                hold.auther.setVisibility(View.GONE);
            } else {
                hold.auther.setText(item.getAuthorName());
                UiUtil.setImgToTextView(context, R.drawable.res_search_auther_icon, hold.auther, UiUtil.Left);
                hold.auther.setVisibility(View.VISIBLE);
            }

        }
        // Each bind replaces the listener, passing the current item's novel id to the detail
        // screen.
        hold.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", item.getNovelid());
            ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
        });
    }

    /**
     * Views of the hot row layout, bound by ButterKnife from the id on each field, including the
     * rank marker.
     */
    class Hold extends RecyclerViewHolder {

        @BindView(R2.id.item_img_bounds)
        ImageView book;

        @BindView(R2.id.item_rank_text)
        TextView rank;

        @BindView(R2.id.item_book_name)
        TextView bookName;

        @BindView(R2.id.item_book_describe)
        TextView bookDescribe;

        @BindView(R2.id.item_book_top)
        TextView bookTop;

        @BindView(R2.id.item_book_auther)
        TextView auther;

        @BindView(R2.id.item_book_class)
        TextView bookClass;

        public Hold(int index, Context context) {
            super(index, context);
        }
    }
}
