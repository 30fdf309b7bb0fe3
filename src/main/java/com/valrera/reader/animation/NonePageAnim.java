/*
 * Page turn with no animation: the static and moving frames both draw one whole bitmap at the
 * origin, the current page if the turn was cancelled, otherwise the next page.
 */
package com.valrera.reader.animation;

import android.graphics.Canvas;
import android.view.View;

public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    /**
     * Left empty because there are no in-between frames to run.
     */
    @Override
    public void startAnim() {

    }
}
