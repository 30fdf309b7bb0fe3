/*
 * Binds the user's shelf books into either a three-column grid or a one-column list, chosen when
 * the adapter is built. A non-empty shelf gets one extra trailing add cell that opens the home
 * screen, and getCount, getItemViewType and initView all treat the last position as that cell.
 * Each book cell shows its cover, name, reading status, update count and promotion tag. Tapping a
 * book opens the reader, and a long press opens the shelf delete screen.
 */
package com.app.bimo.bookrack.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.bookrack.R;
import com.app.bimo.commonui.view.recyclerview.HeadFootRecyclerView;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.db.helper.ChapterHelper;

import java.util.List;

public class BookrackAdapter extends RecycleAdapterImpl<BookData> {
    /**
     * View types for a book cell and the trailing add cell; getViewId maps each one to a layout
     * for the current mode.
     */
    public final static int LIST_TYPE = 1;
    public final static int FOOT_TYPR = 2;
    /**
     * Set once in the constructor, so a later change of span count takes effect only with a new
     * adapter.
     */
    private boolean isGrid;
    public HeadFootRecyclerView listView;

    /**
     * The list view's layout manager must already be a GridLayoutManager, or the cast throws. A
     * span count of 3 selects the grid layouts, and any other count selects the list layouts.
     */
    public BookrackAdapter(Context context, List<BookData> data, HeadFootRecyclerView listView) {
        super(data, context);
        this.listView = listView;
        isGrid = ((GridLayoutManager) listView.getLayoutManager()).getSpanCount() == 3;
    }

    @Override
    public int getViewId(int viewType) {
        if (isGrid) {
            switch (viewType) {
                case LIST_TYPE:
                    return R.layout.bookrack_home_adapter_grid;
                case FOOT_TYPR:
                    return R.layout.bookrack_home_gfoot_add;
                // Any other view type is returned as the layout id itself.
                default:
                    return viewType;
            }
        } else {
            switch (viewType) {
                case LIST_TYPE:
                    return R.layout.bookrack_home_adapter_lin;
                case FOOT_TYPR:
                    return R.layout.bookrack_home_lfoot_add;
                default:
                    return viewType;
            }
        }
    }

    /**
     * An empty shelf gets no add cell, so zero books give 0 and three books give 4.
     */
    @Override
    public int getCount() {
        if (list.size() > 0) {
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        if (position == getCount() - 1) {
            ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) hold.addBtn.getLayoutParams();
            if (isGrid) {
                // On a 1080 px screen at density 3, this gives (1080 - 48) / 3 - 54 = 290 px,
                // which is 54 px narrower than a grid cover.
                cl.width = (SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 16)) / 3 - SystemUtil.dip2px(context, 18);
                hold.addBtn.setLayoutParams(cl);
            } else {
                cl.width = WindowManager.LayoutParams.MATCH_PARENT;
                hold.addBtn.setLayoutParams(cl);
            }
            hold.itemView.setOnClickListener(v -> {
                ARUtil.navigationFragment("/home/HomeActivity", v);
            });
        } else {
            setData(hold, getItem(position));
        }
    }

    private void setData(Hold hold, BookData data) {
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
        if (isGrid) {
            // The same screen gives (1080 - 48) / 3 = 344 px per cover.
            cl.width = (SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 16)) / 3;
            hold.book.setLayoutParams(cl);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(),
                    hold.book, SystemUtil.dip2px(context, 3));
        } else {
            cl.width = SystemUtil.getImgW99(context);
            hold.book.setLayoutParams(cl);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(data.getCover(),
                    hold.book, SystemUtil.dip2px(context, 3));
        }


        hold.bookName.setText(data.getNovelName());

        // A last read time of 0 means never read. A positive value shows new chapters when there
        // are any, and otherwise the current chapter with the dot removed. A negative value
        // matches no branch, so a reused cell keeps its old text.
        if (isGrid) {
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
            if (Integer.valueOf(data.getLastReadTime()) == 0) {

                // The text has length 5, so the span from 4 to 5 puts the dot on the last trailing
                // space.
                UiUtil.setImgSpannToTextView(hold.hint, "未读过  ",
                        R.drawable.dot_rff5400_6dp, "未读过  ".length() - 1,
                        "未读过  ".length(), 6,
                        SystemUtil.dip2px(context, 12));
                if (data.getUpdateChapterNum() > 0) {
                    hold.stadus.setText("更新了" + data.getUpdateChapterNum() + "章");
                } else {
                    hold.stadus.setText("暂无更新");
                }
            } else {
                String lastRead = "阅读进度：第" + data.getLastChapterName() + "章 " +
                        data.getLastChapterTitle();
                hold.hint.setText(lastRead);
                if (data.getUpdateChapterNum() > 0) {
                    // With 3 new chapters, the text "更新了3章  " has length 7, so the dot covers 6 to
                    // 7, the last space.
                    String lastChapterNum = "更新了" + data.getUpdateChapterNum()+"章  ";
                    UiUtil.setImgSpannToTextView(hold.stadus, lastChapterNum,
                            R.drawable.dot_rff5400_6dp, lastChapterNum.length() - 1,
                            lastChapterNum.length(), 6,
                            SystemUtil.dip2px(context, 12));
                } else {
                    hold.stadus.setText("暂无更新");
                }
            }

        }

        /**书籍推荐标签*/
        if(data.getPromotionType()==1){
            hold.bookTop.setVisibility(View.VISIBLE);
        }else {
            hold.bookTop.setVisibility(View.GONE);
        }

        hold.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", data.getNovelid());
            // chapterId is added only when ChapterHelper reports no cache for this novel;
            // otherwise the reader gets the novel id alone.
            if (!ChapterHelper.getInstance().isHaveCache(data.getNovelid())) {
                bundle.putString("chapterId", data.getLastChapterid());
            }
            ARUtil.navigationFragment("/read/readFragment", view, bundle);

        });

        hold.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                ARUtil.navigationFragment("/bookrack/BookrackDelFragment", view);
                return true;
            }
        });
    }

    @Override
    public RecyclerViewHolder getHold(int layout) {
        return new Hold(layout, context);
    }

    @Override
    public int getItemViewType(int position) {
        // A key of 0 marks an ordinary position; any other value from the base class is returned
        // untouched.
        int key = super.getItemViewType(position);
        if (key == 0) {
            // With a header, the position is shifted down by one to line up with getCount. With
            // two books the count is 3, and position 2 after the shift is the add cell.
            if (customHeaderView != null) {
                position = position - 1;
            }
            int footPosition = getCount() - 1;
            // The check footPosition > 0 rules out an empty shelf, where getCount is 0 and
            // footPosition is -1.
            if (footPosition > 0 && position == footPosition) {
                return FOOT_TYPR;
            }
            return LIST_TYPE;
        } else {
            return key;
        }
    }

    class Hold extends RecyclerViewHolder {
        ImageView book;
        ImageView addBtn;
        TextView bookName;
        TextView hint, bookTop;
        TextView stadus, auther;

        public Hold(int layout, Context context) {
            super(layout, context);
        }
    }
}
