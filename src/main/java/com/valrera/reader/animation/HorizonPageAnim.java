/*
 * Touch handling for the sideways turns of its subclasses. A down stops any scroll and resets the
 * gesture. Once the finger passes the touch slop, the first move fixes the direction and asks the
 * listener whether that page exists. Later moves mark a cancel when the finger reverses. Up starts
 * the scroll, and a tap without a move turns by the screen half it hit. The two bitmaps swap in
 * changePage before a new page is drawn, and in settle after a given-up turn ends.
 */
package com.valrera.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns that move sideways. The page turned away from is in mCurBitmap, the page turned to in
 * mNextBitmap. A turn is given up (isCancel) when the finger goes back the other way.
 */
public abstract class HorizonPageAnim extends PageAnimation {

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    protected boolean isCancel = false;

    /**
     * The x of the last move handled; 0 means no move since the down.
     */
    private float mMoveX = 0;
    private boolean isMove = false;
    private boolean isNext = false;
    /**
     * Set when no page lies in the drag's direction; the rest of the gesture is then ignored.
     */
    private boolean noNext = false;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, view, listener);
        // RGB_565 takes two bytes per pixel and has no alpha.
        mCurBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    }

    /**
     * The shown page becomes the one turned away from; the next drawn page goes into the other
     * bitmap.
     */
    public void changePage() {
        // Settling first puts the shown page back in mCurBitmap after a given-up turn. Without it
        // the swap would hand out the wrong bitmap.
        settle();
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    /**
     * After a given-up turn the page turned away from is the one shown again.
     */
    private void settle() {
        // Waits for the scroll to end, because drawMove needs the pair as it was until then.
        // Clearing isCancel makes the swap happen once.
        if (isCancel && !isRunning) {
            isCancel = false;
            Bitmap bitmap = mCurBitmap;
            mCurBitmap = mNextBitmap;
            mNextBitmap = bitmap;
        }
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        setTouchPoint(x);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running turn and settles it, so the new gesture starts from the page
                // actually shown.
                abortAnim();
                settle();
                mMoveX = 0;
                isMove = false;
                isNext = false;
                noNext = false;
                isCancel = false;
                setStartPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (noNext) {
                    return true;
                }
                int slop = ViewConfiguration.get(mView.getContext()).getScaledTouchSlop();
                if (!isMove) {
                    // Once past the slop, isMove stays true for the rest of the gesture.
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                }
                if (isMove) {
                    if (mMoveX == 0) {
                        // A drag to the left turns forward.
                        isNext = x < mStartX;
                        setDirection(isNext ? Direction.NEXT : Direction.PRE);
                        if (!(isNext ? mListener.hasNext() : mListener.hasPrev())) {
                            noNext = true;
                            return true;
                        }
                    } else {
                        // Compared with the previous move, not with the start. Example: forward
                        // drag, x 500 then 520 cancels; back to 510 resumes.
                        isCancel = isNext ? x > mMoveX : x < mMoveX;
                    }
                    mMoveX = x;
                    // Drawing goes through drawMove while the finger drags.
                    isRunning = true;
                    mView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMove) {
                    // A cancelled gesture that never moved turns nothing.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        return true;
                    }
                    // A tap on the right half turns forward: x 540 of 1080 counts as right.
                    isNext = x >= mScreenWidth / 2f;
                    setDirection(isNext ? Direction.NEXT : Direction.PRE);
                    if (!(isNext ? mListener.hasNext() : mListener.hasPrev())) {
                        return true;
                    }
                }
                if (noNext) {
                    return true;
                }
                if (isCancel) {
                    // The listener restores its page before the scroll back starts.
                    mListener.pageCancel();
                }
                startAnim();
                mView.invalidate();
                break;
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            // Settling first means a finished cancelled turn shows the restored page.
            settle();
            drawStatic(canvas);
        }
    }

    @Override
    public Bitmap getNextBitmap() {
        // The caller draws the next page into this bitmap, so it must be settled first.
        settle();
        return mNextBitmap;
    }
}
