/*
 * Snapshots a view into a bitmap and draws it at the bottom of pages whose chapter is not yet
 * readable, meaning getCanRead() equals 0. init links this object to a BuyView and stores the end
 * listener. refreshView takes the snapshot and may notify that listener, and drawContent paints it
 * using the page height its caller gives. chapterDataList supplies the readable state by chapter
 * index, and setChaterData keeps single entries current.
 */
package com.app.bimo.read.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewTreeObserver;

import com.app.bimo.db.ChapterData;
import com.app.bimo.read.view.BuyView;
import com.valrera.reader.model.ViewDrawInterface;

import java.util.ArrayList;
import java.util.List;

public class ViewDrawUtil implements ViewDrawInterface{

    /**
     * Held by reference: setChapterDataList stores the caller's list, not a copy, so setChaterData
     * writes into that list.
     */
    private List<ChapterData> chapterDataList = new ArrayList<>();
    private Bitmap bitmap;
    private EndListener endListener;

    public void init(BuyView buyView, EndListener listener){
        buyView.setViewDrawUtil(this);
        endListener = listener;
    }

    public void refreshView(View view){
        refreshView(view, false);
    }

    /**
     * The first call waits for layout, because the view has no measured size yet, and always
     * notifies. Later calls snapshot at once and notify only when notifyEnd is true.
     */
    public void refreshView(View view, boolean notifyEnd){
        // If the view lays out with zero width or height, convertViewToBitmap returns null, so
        // bitmap stays null and the next call registers a fresh listener.
        if(bitmap == null){
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bitmap = convertViewToBitmap(view,view.getMeasuredWidth(),view.getMeasuredHeight());
                    // Removed after the first layout pass, so each registration takes one
                    // snapshot.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(endListener != null){
                        endListener.end();
                    }
                }

            });
        }else{
            bitmap = convertViewToBitmap(view,view.getMeasuredWidth(),view.getMeasuredHeight());
            if(notifyEnd && endListener != null){
                endListener.end();
            }
        }
    }

    public void setChapterDataList(List<ChapterData> chapterDataList) {
        this.chapterDataList = chapterDataList;
    }

    /**
     * Finds the entry with indexOf, which relies on ChapterData.equals, and replaces it; a chapter
     * that is not in the list is dropped.
     */
    public void setChaterData(ChapterData chaterData){
        int index = chapterDataList.indexOf(chaterData);
        if(index != -1){
            //在开放章节中循环，找到当前章节，且更新
            chapterDataList.set(index, chaterData);
        }
    }

    /**
     * chapterPos is the chapter index. An index past the list returns false instead of throwing.
     */
    public boolean canBuy(int chapterPos){
        // A negative chapterPos passes the size check and then throws in get.
        return chapterDataList.size() > chapterPos && chapterDataList.get(chapterPos).getCanRead() == 0;
    }

    @Override
    public void drawContent(Canvas canvas, int chapterPos,int pageHeight) {
        if(bitmap != null && chapterDataList.size()>chapterPos && chapterDataList.get(chapterPos).getCanRead() == 0) {
            int left = 0;
            // Bottom-aligns the snapshot. With pageHeight = 1920 and a 600px-tall bitmap, it is drawn
            // from y = 1320.
            int top = pageHeight - bitmap.getHeight();
            canvas.drawBitmap(bitmap, left, top, null);
        }
    }

    private Bitmap convertViewToBitmap(View view,int bitmapWidth, int bitmapHeight){
        view.buildDrawingCache();
        Bitmap bitmap = null;
        // A zero width or height returns null with no bitmap; otherwise the view is drawn at its
        // current layout onto a new ARGB_8888 bitmap of the given size.
        if(bitmapWidth > 0 && bitmapHeight > 0){
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

    public interface EndListener{
        void end();
    }
}
