/*
 * Binds a chapter list in which each row shows number and title, a lock icon by a page-dependent
 * rule and a color for read, current or unread. A tap opens the reader route with the book id,
 * chapter id and an index. setCurrentChapterId moves the highlight and rebinds every row, while
 * setDec affects only the index sent on later taps.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.helper.ChapterHelper;
import com.app.bimo.read.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class R_ChapterAdapter extends RecycleAdapterImpl<ChapterData> {

    /**
     * Compared with chapterNumber - 1, so it acts as a zero-based position: a value of 4
     * highlights chapter 5.
     */
    int currentChapterId;
    boolean isDec = true;
    private String pageName;
    private String uuid;

    public R_ChapterAdapter(List<ChapterData> list, Context context,int currentChapterId,String pageName,String uuid) {
        super(list, context);
        this.currentChapterId = currentChapterId;
        this.pageName = pageName;
        this.uuid = uuid;
    }
    public void setCurrentChapterId(int currentChapterId) {
        this.currentChapterId = currentChapterId;
        notifyDataSetChanged();
    }
    public void setDec(boolean dec) {
        isDec = dec;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.r_adapter_chapter;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        ChapterData item = getItem(position);
        if (item != null) {
            hold.chapter.setText("第" + item.getChapterNumber() + "章   " + item.getChapterTitle());
            // Inside the reader route the lock follows canRead. Elsewhere a chapter is locked only
            // when it is neither free nor downloadable, so isFree 0 with canDownload 1 shows no
            // icon.
            if (pageName.equals("/read/readFragment")){
                if (item.getCanRead() == 0) {
                    UiUtil.setImgToTextView(context, R.drawable.r_read_chapter_lock, hold.chapter, UiUtil.Right);
                } else {
                    UiUtil.setImgToTextView(context, 0, hold.chapter, UiUtil.Right);
                }
            }else{
                if (item.getIsFree() == 0&&item.getCanDownload()==0) {
                    UiUtil.setImgToTextView(context, R.drawable.r_read_chapter_lock, hold.chapter, UiUtil.Right);
                } else {
                    UiUtil.setImgToTextView(context, 0, hold.chapter, UiUtil.Right);
                }
            }
            // Read chapters use one color and the current chapter green when it has been read;
            // unread chapters use a third color.
            if (ChapterHelper.getInstance().isRead(item.getId(),uuid)){
                if (item.getChapterNumber() == currentChapterId +1){
                    hold.chapter.setTextColor(context.getResources().getColor(R.color.green_00BC7E));
                }else{
                    hold.chapter.setTextColor(context.getResources().getColor(R.color.g0F132D));
                }
            }else{
                hold.chapter.setTextColor(context.getResources().getColor(R.color.g757b8a));
            }

        }
        hold.itemView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("Novelid", item.getNovelid());

            // The index comes from a copy, so the adapter's own list keeps its order. When isDec
            // is false the copy is reversed, so in a 10-row list the row at position 2 is sent as
            // index 7.
            List<ChapterData> chapterData = new ArrayList<ChapterData>(list);
            if (!isDec) {
                Collections.reverse(chapterData);
            }
            bundle.putInt("chapterInt", chapterData.indexOf(item));
            bundle.putBoolean("chapterIntHave", true);
            bundle.putString("chapterId", item.getChapterid());
            ARUtil.navigationFragment("/read/readFragment", view, bundle);
        });

    }


    class Hold extends RecyclerViewHolder {
        TextView chapter;

        public Hold(int position, Context context) {
            super(position, context);
        }
    }
}
