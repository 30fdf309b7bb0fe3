package com.valrera.reader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * Base of the page-turn animations: follows the finger, then lets a scroller finish the turn.
 */
public abstract class PageAnimation {

    public enum Direction {
        NONE, NEXT, PRE
    }

    /**
     * Asked by an animation whether a turn can happen, and told when the turn was given up.
     */
    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();

        void pageCancel();
    }

    protected final View mView;
    protected final Scroller mScroller;
    protected final OnPageChangeListener mListener;
    protected Direction mDirection = Direction.NONE;
    protected boolean isRunning = false;

    protected final int mScreenWidth;

    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;

    public PageAnimation(int w, View view, OnPageChangeListener listener) {
        mScreenWidth = w;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext(), new LinearInterpolator());
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    public void setTouchPoint(float x) {
        mTouchX = x;
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    /**
     * Starts the scroller that carries the turn to its end.
     */
    public void startAnim() {
        isRunning = true;
        mView.postInvalidate();
    }

    /**
     * Moves the turn one scroller step on; called from the view's computeScroll.
     */
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            setTouchPoint(mScroller.getCurrX());
            if (mScroller.isFinished()) {
                isRunning = false;
            }
            mView.postInvalidate();
        } else if (isRunning) {
            isRunning = false;
            mView.postInvalidate();
        }
    }

    public void abortAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            setTouchPoint(mScroller.getFinalX());
            mView.postInvalidate();
        }
        isRunning = false;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /**
     * The bitmap the next drawn page goes into; at rest it is the one shown.
     */
    public abstract Bitmap getNextBitmap();
}
