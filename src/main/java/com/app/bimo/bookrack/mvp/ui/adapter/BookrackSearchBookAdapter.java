/*
 * Shows search results, with each row giving the cover, the name with the search key coloured, the
 * author with an icon, the summary, and the joined category names. Tapping a row opens the book
 * detail route with the book's Novelid. The highlight reads searchKey when the row is bound, so
 * setSearchKey must be called before the list is refreshed for the new key to show.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.SearchData;

import java.util.List;

public class BookrackSearchBookAdapter extends RecycleAdapterImpl<SearchData> {
    /**
     * Stays null until setSearchKey is called; an empty or null key turns off highlighting.
     */
    private String searchKey;

    public BookrackSearchBookAdapter(Context context, List<SearchData> data) {
        super(data, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.bookrack_adapter_search;
    }

    @Override
    public RecyclerViewHolder getHold(int layout) {
        return new Hold(layout, context);
    }

    public void setSearchKey(String key) {
        this.searchKey = key;
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        SearchData itemData = getItem(position);
        ConstraintLayout.LayoutParams bookCL = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
        bookCL.width = SystemUtil.getImgW122(context);
        hold.book.setLayoutParams(bookCL);
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(itemData.getCover(), hold.book, SystemUtil.dip2px(context, 3));
        // highlight the search key inside the book name
        String name;
        if (!DataUtil.isEmpty(searchKey)) {
            // replace wraps every exact, case-sensitive match: with key "Sky", the name "Sky Sky"
            // gets both words coloured. The whole name is then parsed as HTML.
            name = itemData.getNovelName().replace(searchKey, "<font color='#00BC7E'>" + searchKey + "</font>");
        } else {
            name = itemData.getNovelName();
        }
        hold.bookName.setText(Html.fromHtml(name));
        if (!DataUtil.isEmpty(itemData.getAuthorName())) {
            // INVISIBLE keeps the view's space in the layout, so the neighbouring views do not
            // shift when a row has no author or no summary.
            hold.auther.setVisibility(View.VISIBLE);
            hold.auther.setText(itemData.getAuthorName());
            UiUtil.setImgToTextView(context, R.drawable.res_search_auther_icon, hold.auther, UiUtil.Left);
        } else {
            hold.auther.setVisibility(View.INVISIBLE);
        }
        if (!DataUtil.isEmpty(itemData.getSummary())) {
            hold.bookIntro.setVisibility(View.VISIBLE);
            hold.bookIntro.setText(itemData.getSummary());
        } else {
            hold.bookIntro.setVisibility(View.INVISIBLE);
        }

        // Class names are joined with two spaces, so ["Fantasy", "Romance"] becomes "Fantasy
        // Romance". A separator is added only when the text so far is not empty, so an empty first
        // name adds no leading space.
        String className = "";
        if (itemData.getCategoryNames() != null) {
            for (int i = 0; i < itemData.getCategoryNames().size(); i++) {
                if (!DataUtil.isEmpty(className)) {
                    className = className + "  " + itemData.getCategoryNames().get(i).getClassName();
                } else {
                    className = itemData.getCategoryNames().get(i).getClassName();
                }
            }
            hold.bookClass.setText(className);
        } else {
            // With a null category list the text is set to empty, which clears names left by a
            // recycled row.
            hold.bookClass.setText("");
        }

        // Unlike the history and find lists, this one opens the book detail route, not the reader.
        hold.itemView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("Novelid", itemData.getNovelid());
            ARUtil.navigationFragment("/read/bookDetailFragment", v, b);
        });
    }

    class Hold extends RecyclerViewHolder {
        ImageView book;
        TextView bookName;
        TextView bookIntro;
        TextView auther;
        TextView bookClass;

        public Hold(int layout, Context context) {
            super(layout, context);
        }
    }
}
