/*
 * Lists a module's full set of books in the linear book row layout, one row per BookData. initView
 * fills a recycled Hold with title, author with its left icon, summary, joined category names and
 * a fixed-width cover. A tap opens the book detail screen with the book's id under "Novelid".
 * Unlike the other book rows, every text is set directly and no view is hidden, so empty values
 * show as blank text.
 */
package com.app.bimo.home.mvp.ui.adapter;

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
import com.app.bimo.home.R;
import com.app.bimo.home.R2;
import com.app.bimo.home.util.UiUtil;

import java.util.List;

import butterknife.BindView;

public class BookStoreOtherListAdapter extends RecycleAdapterImpl<BookData> {

    public BookStoreOtherListAdapter(List<BookData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int index) {
        return R.layout.home_bookstore_list_adapter_lin;
    }

    @Override
    public RecyclerViewHolder getHold(int index) {
        return new BookStoreOtherListAdapter.Hold(index, context);
    }

    @Override
    public void initView(RecyclerViewHolder recycleViewHolder, int position) {
        final BookStoreOtherListAdapter.Hold hold = ((BookStoreOtherListAdapter.Hold) recycleViewHolder);
        final BookData item = getItem(position);
        if (item != null) {
            hold.bookName.setText(item.getNovelName());
            hold.auther.setText(item.getAuthorName());
            UiUtil.setImgToTextView(context, R.drawable.res_search_auther_icon, hold.auther, UiUtil.Left);
            hold.bookDescribe.setText(item.getSummary());
            // Joins category names with " | ": A, B, C give "A | B | C", and an empty list leaves
            // the category text empty.
            String classData = "";
            for (int i = 0; i < item.getCategoryNames().size(); i++) {
                if (i == 0) {
                    classData = item.getCategoryNames().get(i).getClassName();
                } else {
                    classData = classData + " | " + item.getCategoryNames().get(i).getClassName();
                }
            }
            hold.bookClass.setText(classData);
            // The cover width is set before loading, and the cast requires ConstraintLayout
            // params.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
            layoutParams.width = SystemUtil.getImgW122(context);
            hold.book.setLayoutParams(layoutParams);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(item.getCover(), hold.book, SystemUtil.dip2px(context, 3f));

            // Set only for non-null items; each bind replaces the previous listener, so the row
            // opens its current book.
            hold.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("Novelid", item.getNovelid());
                ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
            });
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
