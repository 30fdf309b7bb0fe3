/*
 * Renders a vertical list of books, one linear row per BookData, with cover, title, joined
 * category names, summary and author. initView fills a recycled Hold from the item at the
 * position. The category, summary and author views are hidden when their text is empty and made
 * visible again otherwise, so a reused row doesn't keep a previous book's visibility. Tapping a
 * row opens the book detail screen, passing the book's id under "Novelid".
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

public class BookStoreFinishAdapter extends RecycleAdapterImpl<BookData> {

    public BookStoreFinishAdapter(List<BookData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int index) {
        return R.layout.home_bookstore_list_adapter_lin;
    }

    @Override
    public RecyclerViewHolder getHold(int index) {
        return new BookStoreFinishAdapter.Hold(index, context);
    }

    @Override
    public void initView(RecyclerViewHolder recycleViewHolder, int position) {
        final BookStoreFinishAdapter.Hold hold = ((BookStoreFinishAdapter.Hold) recycleViewHolder);
        final BookData item = getItem(position);
        if (item != null) {
            hold.bookName.setText(item.getNovelName());
            // Category names are joined with " | ". Names A, B, C give "A | B | C", one name gives
            // just that name, and an empty list leaves the empty string, which hides the category
            // view below.
            String classData = "";
            for (int i = 0; i < item.getCategoryNames().size(); i++) {
                if (i == 0) {
                    classData = item.getCategoryNames().get(i).getClassName();
                } else {
                    classData = classData + " | " + item.getCategoryNames().get(i).getClassName();
                }
            }

            // The cover is given a fixed width before the image is loaded; the cast requires the
            // cover's layout params to be ConstraintLayout params.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
            layoutParams.width = SystemUtil.getImgW122(context);
            hold.book.setLayoutParams(layoutParams);
            // Corner radius is 3dp converted to pixels.
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(item.getCover(), hold.book, SystemUtil.dip2px(context, 3f));
            // Each bind replaces the row's listener, so the tap opens the book now shown in the
            // row.
            hold.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("Novelid", item.getNovelid());
                ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
            });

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
                // The author icon is drawn on the left of the author text whenever an author is
                // shown.
                UiUtil.setImgToTextView(context, R.drawable.res_search_auther_icon, hold.auther, UiUtil.Left);
                hold.auther.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Views of the linear book row layout, bound by ButterKnife from the id on each field.
     */
    class Hold extends RecyclerViewHolder {

        @BindView(R2.id.item_img_bounds)
        ImageView book;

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
