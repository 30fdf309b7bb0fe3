/*
 * Binds a list of book categories to RecyclerView rows, each showing the category's cover image.
 * The base RecycleAdapterImpl asks getViewId for the single row layout, getHold for a Hold and
 * initView to fill the row at a position. Tapping the cover opens the category detail screen with
 * that category's name and id.
 */
package com.app.bimo.home.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.home.R;
import com.app.bimo.home.R2;
import com.app.bimo.home.mvp.model.entiy.BookCategoryData;

import java.util.List;

import butterknife.BindView;

public class BookClassAdapter extends RecycleAdapterImpl<BookCategoryData> {

    public BookClassAdapter(List<BookCategoryData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int index) {
        return R.layout.book_class_adapter;
    }

    @Override
    public RecyclerViewHolder getHold(int index) {
        return new BookClassAdapter.Hold(index, context);
    }

    @Override
    public void initView(RecyclerViewHolder recycleViewHolder, int position) {
        final BookClassAdapter.Hold hold = ((BookClassAdapter.Hold) recycleViewHolder);
        final BookCategoryData item = getItem(position);
        if (item != null) {
            // The cover is center-cropped with corners rounded by 2dp, converted to pixels for
            // this screen, and a default book drawable is passed along with it.
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(item.getCover(), hold.bookClass, R.drawable.res_book_default_no_shadow, SystemUtil.dip2px(context, 2f));
        }

        // The listener is replaced on each bind, so a recycled row navigates with the category at
        // its current position, under the keys moduleName and NovelData.
        hold.bookClass.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("moduleName", item.getCategoryName());
            bundle.putString("NovelData", item.getCategoryid());
            ARUtil.navigationFragment("/home/bookClassDetail", v, bundle);
        });
    }

    /**
     * Holds the row's views, bound by ButterKnife from the id on each field; initView only uses
     * bookClass.
     */
    class Hold extends RecyclerViewHolder {

        @BindView(R2.id.item_img_bounds)
        ImageView bookClass;

        @BindView(R2.id.item_book_describe)
        TextView bookDescribe;

        @BindView(R2.id.item_book_author)
        TextView auther;

        public Hold(int index, Context context) {
            super(index, context);
        }
    }
}
