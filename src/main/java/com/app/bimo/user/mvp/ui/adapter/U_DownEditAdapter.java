/*
 * Selection-mode version of the download grid. It draws the same cells plus a visible checkbox per
 * book. chooseList is the caller's list and holds the selected books; the adapter adds and removes
 * entries on it in place. After each checkbox change, the optional DownLoadEditClick gets onClick.
 * setChooseList must be called before any bind, because setData reads chooseList without a null
 * check.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.user.R;
import com.app.bimo.user.minterface.DownLoadEditClick;

import java.util.List;

public class U_DownEditAdapter extends RecycleAdapterImpl<BookData> {

    public void setListener(DownLoadEditClick listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given, so the caller sees every selection change directly in its own
     * list.
     */
    public void setChooseList(List<BookData> chooseList) {
        this.chooseList = chooseList;
    }

    private DownLoadEditClick listener;
    private List<BookData> chooseList;

    public U_DownEditAdapter(Context context, List<BookData> lists) {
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

    private void setData(Hold hold, BookData data) {
        //设置图片
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
        params.width = SystemUtil.getImgW122(context);
        hold.book.setLayoutParams(params);
        GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(context, 3));

        hold.bookName.setText(data.getNovelName());
        hold.stadus.setText(data.getAuthorName());

        hold.check.setVisibility(View.VISIBLE);
        // Holders are reused, so the check state is set on every bind from whether chooseList
        // contains this book, after the listener of the holder's previous book is dropped.
        hold.check.setOnCheckedChangeListener(null);
        if (chooseList.indexOf(data)!=-1){
            hold.check.setChecked(true);
        }else {
            hold.check.setChecked(false);
        }

        // Checking adds the book only if indexOf finds no match, so the list gets no duplicates.
        // Unchecking removes the first entry equal to it. Matching uses BookData.equals through
        // indexOf and remove.
        hold.check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (chooseList.indexOf(data) == -1) {
                        chooseList.add(data);
                    }
                } else {
                    if (chooseList.indexOf(data) != -1) {
                        chooseList.remove(data);
                    }
                }

            // The listener is optional and runs after the list is already updated, for checks and
            // unchecks alike.
            if (listener!=null){
                listener.onClick();
            }
        });

        // A tap on the cell flips the checkbox instead of editing the list. The list update and
        // the listener call therefore both go through the change listener above.
        hold.itemView.setOnClickListener(v -> {
            if (chooseList.indexOf(data) != -1) {
                hold.check.setChecked(false);
            }else{
                hold.check.setChecked(true);
            }
        });
    }

    /**
     * Adds the CheckBox to the same views U_DownAdapter uses.
     */
    class Hold extends RecyclerViewHolder {
        private ImageView book;
        private TextView bookName;
        private TextView stadus;
        private CheckBox check;

        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
