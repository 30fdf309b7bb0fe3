/*
 * Shows shelf books as a selectable list for deleting, with each row giving the cover, name and
 * reading status and a checkbox that reflects whether the book is in a shared selection list. The
 * constructor reads the layout manager's span count once, and both getViewId and setData branch on
 * that result, so every row uses either the grid or the linear form. Tapping a row adds the book
 * to the list given through setChooseList, or removes it, then updates the checkbox and notifies
 * the BookrackDelClick listener. Taps do nothing until setChooseListener has been called, and the
 * checkbox itself cannot be clicked, so the row is the only way to change the selection.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.bookrack.minterface.BookrackDelClick;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;

import java.util.List;

public class BookrackDelAdapter extends RecycleAdapterImpl<BookData> {
    /**
     * Set only in the constructor, so changing the span count later does not switch the row layout
     * of this adapter.
     */
    private boolean isGrid;
    private BookrackDelClick chooseListener;
    /**
     * Owned by the caller and changed in place by row taps, so the caller sees each addition and
     * removal directly; membership is tested with indexOf, which uses BookData.equals.
     */
    private List<BookData> chooseList;
    public HeadFootRecyclerView listView;

    /**
     * The list must already have a GridLayoutManager, because its layout manager is cast to that
     * type and its span count is read here.
     */
    public BookrackDelAdapter(Context context, List<BookData> data, HeadFootRecyclerView listView) {
        super(data, context);
        this.listView = listView;
        // a span count of 3 means the shelf is shown as a grid
        isGrid = ((GridLayoutManager) listView.getLayoutManager()).getSpanCount() == 3;
    }

    /**
     * viewType is ignored; the layout depends only on isGrid.
     */
    @Override
    public int getViewId(int viewType) {
        if (isGrid) {
            return R.layout.bookrack_home_adapter_grid;
        }
        return R.layout.bookrack_home_adapter_lin;
    }

    @Override
    public RecyclerViewHolder getHold(int layout) {
        return new Hold(layout, context);
    }

    public void setChooseList(List<BookData> list) {
        this.chooseList = list;
    }

    public void setChooseListener(BookrackDelClick chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        BookData itemData = getItem(position);
        setData(hold, itemData);
    }

    private void setData(Hold hold, BookData data) {
        ConstraintLayout.LayoutParams bookCL = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
        if (isGrid) {
            // The grid splits the screen width, less a 24dp margin, into three covers: with a
            // width of 1080 and dip2px(24) of 72, each cover is (1080 - 72) / 3 = 336 wide.
            bookCL.width = (SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 24)) / 3;
            hold.book.setLayoutParams(bookCL);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(context, 3));
        } else {
            bookCL.width = SystemUtil.getImgW99(context);
            hold.book.setLayoutParams(bookCL);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(), hold.book, SystemUtil.dip2px(context, 3));
        }
        hold.bookName.setText(data.getNovelName());
        if (isGrid) {
            // lastReadTime is parsed as an integer, and zero means never read. A read book with
            // updates shows the update count with a dot. With no updates it shows the current
            // chapter, and passing 0 as the image removes a dot left by a recycled row. A negative
            // value matches no branch and leaves the status text unchanged.
            if (Integer.valueOf(data.getLastReadTime()) == 0) {
                hold.stadus.setText("未读过");
                UiUtil.setImgToTextView(context, R.drawable.dot_rff5400_6dp, hold.stadus, UiUtil.Right);
            } else if (Integer.valueOf(data.getLastReadTime()) > 0 && data.getUpdateChapterNum() > 0) {
                hold.stadus.setText("更新了" + data.getUpdateChapterNum() + "章");
                UiUtil.setImgToTextView(context, R.drawable.dot_rff5400_6dp, hold.stadus, UiUtil.Right);
            } else if (Integer.valueOf(data.getLastReadTime()) > 0 && data.getUpdateChapterNum() == 0) {
                hold.stadus.setText("当前第" + data.getLastChapterNumber() + "章");
                UiUtil.setImgToTextView(context, 0, hold.stadus, UiUtil.Right);
            }
        } else {
            hold.auther.setText(data.getAuthorName());
            // The unread label is 5 characters long, so the dot image covers index 4 to 5, which
            // is the second trailing space.
            if (Integer.valueOf(data.getLastReadTime()) == 0) {
                UiUtil.setImgSpannToTextView(hold.hint,
                        "未读过  ",
                        R.drawable.dot_rff5400_6dp,
                        "未读过  ".length() - 1,
                        "未读过  ".length(),
                        6,
                        SystemUtil.dip2px(context, 12));
                if (data.getUpdateChapterNum() > 0) {
                    hold.stadus.setText("更新了" + data.getUpdateChapterNum() + "章");
                } else {
                    hold.stadus.setText("暂无更新");
                }
            } else {
                // For a book that has been read, the hint shows the reading progress, and the
                // status view shows the update count or the no-update text.
                hold.hint.setText("阅读进度：" + "第" + data.getLastChapterName() + "章" + " " + data.getLastChapterTitle());
                if (data.getUpdateChapterNum() > 0) {
                    // The trailing spaces leave room for the dot. With 3 updates the text is 7
                    // chars and the image spans index 6 to 7. It goes in the status view, so the
                    // hint keeps the reading progress.
                    String s = "更新了" + data.getUpdateChapterNum() + "章" + "  ";
                    UiUtil.setImgSpannToTextView(hold.stadus,
                            s,
                            R.drawable.dot_rff5400_6dp,
                            s.length() - 1,
                            s.length(),
                            6,
                            SystemUtil.dip2px(context, 12));
                } else {
                    hold.stadus.setText("暂无更新");
                }
            }
        }
        // Only promotionType 1 shows the bookTop badge. Both branches set visibility, because a
        // recycled row may still show the badge from an earlier book.
        if (data.getPromotionType() == 1) {
            hold.bookTop.setVisibility(View.VISIBLE);
        } else {
            hold.bookTop.setVisibility(View.GONE);
        }
        hold.check.setVisibility(View.VISIBLE);
        // When no selection list has been set, the checked state is not touched and keeps whatever
        // the recycled view last showed.
        if (chooseList != null)
            hold.check.setChecked(chooseList.indexOf(data) != -1);
        // The listener captures this row's book. After adding or removing it, the checkbox is read
        // back from the list, and the listener is called last, so it sees the updated selection.
        hold.itemView.setOnClickListener(v -> {
            if (chooseListener != null) {
                if (chooseList.indexOf(data) == -1) {
                    chooseList.add(data);
                } else {
                    chooseList.remove(data);
                }
                hold.check.setChecked(chooseList.indexOf(data) != -1);
                chooseListener.onclick(data);
            }
        });
        // Clears any checked-change listener left on the view and makes the checkbox unclickable,
        // leaving the row click as the only path that changes the selection.
        hold.check.setOnCheckedChangeListener(null);
        hold.check.setClickable(false);
    }

    /**
     * auther and hint are used only by the linear branch of setData; the other views are used by
     * both layouts.
     */
    class Hold extends RecyclerViewHolder {
        ImageView book;
        TextView bookName;
        TextView bookTop;
        TextView auther;
        TextView stadus;
        TextView hint;
        CheckBox check;

        public Hold(int layout, Context context) {
            super(layout, context);
        }
    }
}
