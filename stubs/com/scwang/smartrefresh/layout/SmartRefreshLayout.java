// Stand-in for SmartRefreshLayout 1.x (not served): pull down to refresh, pull up or scroll to the end to load more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Lays out an optional header above one content child and shifts both by a drag offset that
 * follows half the finger's travel. Pulling down 60 dp or more and releasing calls the refresh
 * listener. Pulling up that far, or scrolling a RecyclerView content to its end, calls the
 * load-more listener. The finish methods animate the offset back to zero over 250 ms, and states
 * move through the same setState call, which reports each change to the header.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private RefreshHeader header;
    private View content;
    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    private final int triggerHeight = DensityUtil.dp2px(60);
    private final int touchSlop;
    private float downY;
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /**
     * Only onRefresh and onLoadMore ever reach this listener here, unlike the library, which also
     * passes a multi-purpose listener its moving and state-change callbacks.
     */
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        return setOnRefreshLoadMoreListener(listener);
    }

    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            int delay = header != null ? header.onFinish(this, true) : 0;
            postDelayed(() -> {
                if (state == RefreshState.Refreshing) {
                    moveTo(0, RefreshState.None);
                }
            }, delay);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            moveTo(0, RefreshState.None);
        }
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first RefreshHeader child becomes the header and the first other child becomes the
        // content. Any later child, such as a RefreshFooter, is skipped here, so it is never
        // measured or laid out, unlike the library, which shows its footer below the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (content instanceof RecyclerView) {
            // Scrolling to the end of the list loads more, as the library's auto load more does.
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
        if (header != null) {
            header.onInitialized(new RefreshKernel() {
            }, triggerHeight, triggerHeight * 3);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.getView().measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content != null) {
            content.layout(0, offset, r - l, offset + b - t);
        }
        if (header != null) {
            View h = header.getView();
            h.layout(0, offset - h.getMeasuredHeight(), r - l, offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state != RefreshState.None || content == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        return dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)
                || dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int drag = (int) ((ev.getY() - downY) / 2);
                boolean pullingUp = state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad;
                if (state == RefreshState.Refreshing || state == RefreshState.Loading) {
                    return true;
                } else if (!pullingUp && refreshListener != null && (drag > 0 || state != RefreshState.None)) {
                    drag = Math.max(drag, 0);
                    setOffset(drag, drag >= triggerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header != null) {
                        header.onMoving(true, drag / (float) triggerHeight, drag, triggerHeight, triggerHeight * 3);
                    }
                } else if (pullingUp || drag < 0 && canLoadMore()) {
                    drag = Math.min(drag, 0);
                    setOffset(drag, -drag >= triggerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (state != RefreshState.Refreshing && state != RefreshState.Loading) {
                    moveTo(0, RefreshState.None);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !noMoreData && state == RefreshState.None;
    }

    private void startRefresh() {
        if (header != null) {
            header.onReleased(this, triggerHeight, triggerHeight * 3);
        }
        noMoreData = false;
        moveTo(triggerHeight, RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, triggerHeight, triggerHeight * 3);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        loadMoreListener.onLoadMore(this);
    }

    private void moveTo(int target, RefreshState newState) {
        setState(newState);
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue(), state));
        animator.start();
    }

    private void setOffset(int value, RefreshState newState) {
        offset = value;
        setState(newState);
        requestLayout();
    }

    private void setState(RefreshState newState) {
        if (newState != state) {
            RefreshState old = state;
            state = newState;
            if (header != null) {
                header.onStateChanged(this, old, newState);
            }
        }
    }
}
