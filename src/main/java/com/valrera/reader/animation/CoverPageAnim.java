/*
 * Draws the two bitmaps of HorizonPageAnim during a drag and at rest. It also works out the scroll
 * that finishes or undoes the turn from where the finger let go.
 */
package com.valrera.reader.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * The turned page slides over the other one: forwards the shown page slides off to the left,
 * backwards the previous page slides in from the left.
 */
public class CoverPageAnim extends HorizonPageAnim {

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // After a given-up turn the page turned away from shows; otherwise the page turned to
        // shows.
        canvas.drawBitmap(isCancel ? mCurBitmap : mNextBitmap, 0, 0, null);
    }

    @Override
    public void drawMove(Canvas canvas) {
        float dis = mTouchX - mStartX;
        if (mDirection == Direction.NEXT) {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            // A left drag makes dis negative. Example: dis -300 draws the page 300 px to the left.
            // A drag back past the start is capped at 0.
            canvas.drawBitmap(mCurBitmap, Math.min(0, dis), 0, null);
        } else {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            // The previous page waits a full width to the left. Example: width 1080 and dis 200
            // draw it at -880.
            canvas.drawBitmap(mNextBitmap, Math.max(0, dis) - mScreenWidth, 0, null);
        }
    }

    @Override
    public void startAnim() {
        float dis = mTouchX - mStartX;
        int dx;
        if (mDirection == Direction.NEXT) {
            // Example: width 1080 and dis -300. Finishing scrolls -780 more, while cancelling
            // scrolls +300 back.
            dx = (int) (isCancel ? -Math.min(0, dis) : -mScreenWidth - Math.min(0, dis));
        } else {
            dx = (int) (isCancel ? -Math.max(0, dis) : mScreenWidth - Math.max(0, dis));
        }
        // A full width takes 400 ms, scaled by distance: 780 px of 1080 take 288 ms. The floor of
        // 1 ms lets a zero scroll still finish.
        mScroller.startScroll((int) mTouchX, 0, dx, 0, Math.max(1, 400 * Math.abs(dx) / mScreenWidth));
        super.startAnim();
    }
}
