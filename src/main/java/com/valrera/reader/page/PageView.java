package com.valrera.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valrera.reader.animation.CoverPageAnim;
import com.valrera.reader.animation.HorizonPageAnim;
import com.valrera.reader.animation.NonePageAnim;
import com.valrera.reader.animation.PageAnimation;
import com.valrera.reader.model.PageLoaderInterface;

/**
 * Shows the pages of its PageLoader. A tap in the centre goes to the TouchListener; taps at the
 * sides and swipes turn pages, and past the first or last page of a chapter the TouchListener is
 * asked to turn the chapter.
 */
public class PageView extends View {

    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private boolean isPrepare = false;
    private boolean isDetached = false;

    private float mStartX;
    private float mStartY;
    private boolean isMove = false;
    private boolean canTouch = true;
    private RectF mCenterRect;

    private PageMode mPageMode = PageMode.COVER;
    private HorizonPageAnim mPageAnim;
    private TouchListener mTouchListener;
    private PageLoader mPageLoader;

    private final PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            return hasPrevPage();
        }

        @Override
        public boolean hasNext() {
            return hasNextPage();
        }

        @Override
        public void pageCancel() {
            mPageLoader.pageCancel();
            if (mTouchListener != null) {
                mTouchListener.cancel();
            }
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the loader the app makes for this view, once; later calls return it and bind it again.
     */
    public PageLoader getPageLoader(PageLoaderInterface pageLoaderInterface) {
        isDetached = false;
        if (mPageLoader != null && !mPageLoader.isClose()) {
            return mPageLoader;
        }
        mPageLoader = pageLoaderInterface.getPageLoader(this);
        if (isPrepare) {
            mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
        }
        return mPageLoader;
    }

    /**
     * True while the view has no open loader, or has been off its window since its loader was
     * bound.
     */
    public boolean isDetachedFromWindow() {
        return mPageLoader == null || mPageLoader.isClose() || isDetached;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        if (isPrepare) {
            createPageAnim();
            drawCurPage(false);
        }
    }

    private void createPageAnim() {
        if (mPageMode == PageMode.NONE) {
            mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
        } else {
            mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w == 0 || h == 0) {
            return;
        }
        mViewWidth = w;
        mViewHeight = h;
        mCenterRect = new RectF(w / 5f, h / 3f, w * 4 / 5f, h * 2 / 3f);
        isPrepare = true;
        createPageAnim();
        if (mPageLoader != null) {
            mPageLoader.prepareDisplay(w, h);
        }
    }

    /**
     * Draws the loader's current page again. The whole page is drawn either way; isUpdate tells
     * that only its battery, time or overlay changed.
     */
    public void drawCurPage(boolean isUpdate) {
        if (!isPrepare || mPageLoader == null) {
            return;
        }
        mPageLoader.drawPage(mPageAnim.getNextBitmap());
        postInvalidate();
    }

    /**
     * The loader turned a page: the shown page becomes the one turned away from.
     */
    void drawNextPage() {
        if (!isPrepare) {
            return;
        }
        mPageAnim.changePage();
        mPageLoader.drawPage(mPageAnim.getNextBitmap());
    }

    private boolean hasPrevPage() {
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
            mPageLoader.openChapter();
            return false;
        }
        if (mPageLoader.prev()) {
            return true;
        }
        if (mPageLoader.getChapterPos() > 0 && mTouchListener != null) {
            mTouchListener.prePage();
        }
        return false;
    }

    private boolean hasNextPage() {
        if (mPageLoader.getPageStatus() == PageLoader.STATUS_ERROR) {
            mPageLoader.openChapter();
            return false;
        }
        if (mPageLoader.next()) {
            return true;
        }
        if (mTouchListener != null) {
            if (mPageLoader.getChapterPos() + 1 < mPageLoader.getChapterCategory().size()) {
                mTouchListener.nextPage();
            } else if (mPageLoader.getPageStatus() == PageLoader.STATUS_FINISH) {
                mTouchListener.end();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mPageAnim == null || mPageLoader == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchListener != null && mTouchListener.isChildTouch(event)) {
                    // the overlaid view below takes this gesture
                    return false;
                }
                mStartX = x;
                mStartY = y;
                isMove = false;
                canTouch = mTouchListener == null || mTouchListener.onTouch();
                if (canTouch) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    return true;
                }
                if (!isMove) {
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    isMove = Math.abs(mStartX - x) > slop || Math.abs(mStartY - y) > slop;
                }
                if (isMove) {
                    mPageAnim.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!canTouch) {
                    return true;
                }
                if (!isMove && event.getAction() == MotionEvent.ACTION_UP && mCenterRect.contains(x, y)) {
                    if (mTouchListener != null) {
                        mTouchListener.center();
                    }
                    return true;
                }
                mPageAnim.onTouchEvent(event);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isDetached = true;
        if (mPageAnim != null) {
            mPageAnim.abortAnim();
        }
    }

    public interface TouchListener {
        /**
         * @return false to let the touch do nothing
         */
        boolean onTouch();

        /**
         * @return true when the touch belongs to a view laid over the page
         */
        boolean isChildTouch(MotionEvent event);

        void center();

        /**
         * Asks to turn to the previous chapter.
         */
        void prePage();

        /**
         * Asks to turn to the next chapter.
         */
        void nextPage();

        /**
         * A turn was given up: the finger went back.
         */
        void cancel();

        /**
         * Asked to turn past the last page of the book.
         */
        void end();
    }
}
